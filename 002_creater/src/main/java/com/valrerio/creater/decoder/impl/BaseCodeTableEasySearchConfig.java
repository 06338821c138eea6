/*
 * Base class for XML-configured easy search code table settings. The table name, context, order
 * and name expressions are read as simple attributes, while the filter SQL and decode data cache
 * are read as child elements. copy makes a shallow clone and then replaces the two element fields
 * with CopyUtils copies. equals and hashCode add the attribute fields and filterSql to the
 * superclass comparison.
 */
package com.valrerio.creater.decoder.impl;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DecodeDataCache;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.Objects;

/**
 * T is the concrete subclass, so copy can return that type without a cast at the call site.
 */
public abstract class BaseCodeTableEasySearchConfig<T extends BaseCodeTableEasySearchConfig>
        extends BaseXmlPlugInItem
        implements IObjectStoreAndCopy<T> {
    @SimpleAttribute
    protected String tableName;

    @SimpleAttribute
    protected String context;
    @SimpleAttribute
    protected String orderBy;
    @SimpleAttribute
    protected String nameExpression;

    @SimpleAttribute
    protected String displayNameExpression;

    /**
     * 初始化过滤
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem filterSql;

    /**
     * 对解码源数据进行缓存配置
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected DecodeDataCache decodeDataCache;

    protected BaseCodeTableEasySearchConfig() {
    }


    public DecodeDataCache getDecodeDataCache() {
        return decodeDataCache;
    }

    protected void setDecodeDataCache(DecodeDataCache decodeDataCache) {
        this.decodeDataCache = decodeDataCache;
    }

    public final String getTableName() {
        return this.tableName;
    }

    protected final void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public final String getContext() {
        return this.context;
    }


    protected final void setContext(String context) {
        this.context = context;
    }

    public final String getOrderBy() {
        return orderBy;
    }

    protected final void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public final String getNameExpression() {
        return nameExpression;
    }

    protected final void setNameExpression(String nameExpression) {
        this.nameExpression = nameExpression;
    }

    public final String getDisplayNameExpression() {
        return displayNameExpression;
    }

    protected final void setDisplayNameExpression(String displayNameExpression) {
        this.displayNameExpression = displayNameExpression;
    }

    public final JuelConfigItem getFilterSql() {
        return this.filterSql;
    }

    @Override
    public T copy() {
        try {
            // super.clone copies every field shallowly; strings are immutable and can be shared.
            // The unchecked cast is correct only when a subclass names itself as T.
            T value = (T) super.clone();
            // The element fields are replaced with CopyUtils copies so the result does not keep
            // the original's references.
            value.filterSql = CopyUtils.copyObject(filterSql);
            value.decodeDataCache = CopyUtils.copyObject(decodeDataCache);
            return value;
        }
        catch (CloneNotSupportedException exp) {
            // The checked CloneNotSupportedException is rethrown unchecked, so copy declares no
            // exception.
            throw new CloneRuntimeException(exp);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Requires the exact same runtime class, so instances of different subclasses never
        // compare equal.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        BaseCodeTableEasySearchConfig<?> that = (BaseCodeTableEasySearchConfig<?>) o;
        // decodeDataCache is not part of equality, so configs that differ only in cache settings
        // compare equal.
        return Objects.equals(tableName, that.tableName) &&
                Objects.equals(context, that.context) &&
                Objects.equals(orderBy, that.orderBy) &&
                Objects.equals(nameExpression, that.nameExpression) &&
                Objects.equals(displayNameExpression, that.displayNameExpression) &&
                Objects.equals(filterSql, that.filterSql);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, keeping equal configs at equal hash codes.
        return Objects.hash(super.hashCode(), tableName, context, orderBy, nameExpression, displayNameExpression, filterSql);
    }

}
