/*
 * Holds the settings for a source that runs SQL statements given in XML: a database context, a
 * caller-information flag, the Sql elements, and an optional multi-language success message.
 * createObject passes the whole config to a new SqlSource, which reads these through the getters.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DbContextConfig;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SqlSource;
import com.valrerio.creater.sys.ISource;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行配置的Sql语句来获取数据源
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev_d", createDate = "2016-12-29", description = "执行配置的Sql语句来获取数据源")
public class SqlSourceConfig implements IConfigCreator<ISource> {
    @SimpleAttribute
    private DbContextConfig context;

    @SimpleAttribute
    private boolean useCallerInfo;

    /**
     * Each DataNew element named Sql is read as a SqlSourceSqlConfig and collected into an
     * ArrayList.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Sql", objectType = SqlSourceSqlConfig.class, collectionType = ArrayList.class)
    private List<SqlSourceSqlConfig> sqls;

    /**
     * Optional message text held in several languages, returned as-is by getSuccessMessage.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText successMessage;

    public final DbContextConfig getContext() {
        return context;
    }

    public final boolean isUseCallerInfo() {
        return useCallerInfo;
    }

    public final List<SqlSourceSqlConfig> getSqls() {
        return sqls;
    }

    public final MultiLanguageText getSuccessMessage() {
        return successMessage;
    }

    /**
     * Arguments are ignored, and each call builds a fresh SqlSource over this same config.
     */
    @Override
    public ISource createObject(Object... args) {
        return new SqlSource(this);
    }
}
