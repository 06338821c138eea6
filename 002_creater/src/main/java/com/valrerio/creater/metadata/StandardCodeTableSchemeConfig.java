/*
 * Configuration holding one table name that produces a StandardCodeTableScheme for it; equality
 * and hashing rest on that name alone, so two configs with the same name are equal.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.decoder.StandardCodeTableScheme;
import com.valrerio.creater.metadata.annotation.TableSchemeConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 标准代码表对应的单表Scheme配置。
 *
 */
@TableSchemeConfig(
        namespaceType = NamespaceType.DataNew, createDate = "2016-12-06",
        author = "dev", description = "获取标准代码表的单表Scheme")
public class StandardCodeTableSchemeConfig
        extends BaseCopyConfig<StandardCodeTableSchemeConfig>
        implements IConfigCreator<ITableScheme> {
    @SimpleAttribute
    private String tableName;

    /**
     * 默认构造方法。
     */
    public StandardCodeTableSchemeConfig() {
    }

    @Override
    public ITableScheme createObject(Object... args) {
        // Ignores args and builds a new scheme from tableName on each call; tableName stays null
        // if it was never set.
        return new StandardCodeTableScheme(this.tableName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        StandardCodeTableSchemeConfig that = (StandardCodeTableSchemeConfig) o;
        return Objects.equals(tableName, that.tableName);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent.
        return Objects.hash(tableName);
    }
}
