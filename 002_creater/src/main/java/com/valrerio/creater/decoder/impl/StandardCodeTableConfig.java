/*
 * Configuration for a standard code table named by its table name, with context, sort column, name
 * expression, optional filter SQL and decode-data cache settings. After the XML is read,
 * onReadObject sets the registration name from the table name. copy gives an independent copy, and
 * equals and hashCode compare the settings other than the cache.
 */
package com.valrerio.creater.decoder.impl;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DecodeDataCache;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.annotation.CodeTableConfig;
import com.valrerio.creater.sys.IObjectStoreAndCopy;
import com.google.common.base.Strings;

import java.util.Objects;

@CodeTableConfig(namespaceType = NamespaceType.DataNew, createDate = "2014-01-12", author = "DEVB",
        description = "标准代码表，含有CODE_VALUE等五个字段。（CD_开始的表一般无需定义）")
public class StandardCodeTableConfig extends BaseXmlPlugInItem implements IReadObjectCallback, IObjectStoreAndCopy<StandardCodeTableConfig> {

    /**
     * getBaseClass returns this constant as the kind name for this config.
     */
    public static final String BASE_CLASS = "Standard";

    /**
     * 代码表名
     */
    @SimpleAttribute
    private String tableName;
    /**
     * 执行上下文
     */
    @SimpleAttribute
    private String context;
    /**
     * 排序字段名
     */
    @SimpleAttribute
    private String orderBy;
    /**
     * CODE_NAME的表达式
     */
    @SimpleAttribute
    private String nameExpression;
    /**
     * 过滤语句
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem filterSql;

    /**
     * It changes only through the protected setter and is left out of equals and hashCode.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected DecodeDataCache decodeDataCache;

    public DecodeDataCache getDecodeDataCache() {
        return decodeDataCache;
    }

    protected void setDecodeDataCache(DecodeDataCache decodeDataCache) {
        this.decodeDataCache = decodeDataCache;
    }

    public final String getTableName() {
        return tableName;
    }

    public final String getContext() {
        return context;
    }

    public final String getOrderBy() {
        return orderBy;
    }

    public final String getNameExpression() {
        return nameExpression;
    }

    public final JuelConfigItem getFilterSql() {
        return filterSql;
    }


    /**
     * Runs once the fields are read. If no registration name was configured (null or empty), the
     * inherited regName takes the table name, so tableName "CD_X" with no name set registers as
     * "CD_X". A non-empty regName is kept as it is.
     */
    @Override
    public void onReadObject() {
        if (Strings.isNullOrEmpty(regName)) {
            regName = tableName;
        }
    }

    @Override
    public String getBaseClass() {
        return BASE_CLASS;
    }

    /**
     * The clone shares the String attributes, which cannot change. The filter SQL and cache
     * settings are copied so edits to the copy do not reach this instance.
     */
    @Override
    public StandardCodeTableConfig copy() {
        StandardCodeTableConfig config=null;
        try {
            config = (StandardCodeTableConfig) super.clone();
            config.filterSql = CopyUtils.copyObject(filterSql);
            config.decodeDataCache=CopyUtils.copyObject(decodeDataCache);
        } catch (CloneNotSupportedException e) {
            // The checked clone failure is rethrown unchecked, so no caller has to handle it.
            throw new CloneRuntimeException(e);
        }
        return config;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // The inherited state must match as well; that state includes the regName that
        // onReadObject may have filled in.
        if (!super.equals(o)) return false;
        StandardCodeTableConfig config = (StandardCodeTableConfig) o;
        // decodeDataCache is left out, so configs that differ only in their cache settings compare
        // equal.
        return Objects.equals(tableName, config.tableName) && Objects.equals(context, config.context) && Objects.equals(orderBy, config.orderBy) && Objects.equals(nameExpression, config.nameExpression) && Objects.equals(filterSql, config.filterSql);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), tableName, context, orderBy, nameExpression, filterSql);
    }
}
