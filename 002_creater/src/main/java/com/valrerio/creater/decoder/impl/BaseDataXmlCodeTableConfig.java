/*
 * Base class for XML-configured code tables that read from a data scheme. It holds the context,
 * order, name expression, value and name field names, top count, filter SQL and decode data cache.
 * It also holds two dynamically created elements, a cache dependency creator and a data right
 * creator, whose concrete types come from named factories. Subclasses must build the scheme
 * through createSchema. copy makes a shallow clone and then replaces the four element fields with
 * CopyUtils copies. equals and hashCode compare the attributes and three of the elements on top of
 * the superclass comparison.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.ICacheDependency;
import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.DecodeDataCache;
import com.valrerio.creater.data.IDecodeCache;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.NoDecodeCacheImpl;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.Objects;

/**
 * T is the concrete subclass, so copy can return that type directly.
 */
public abstract class BaseDataXmlCodeTableConfig<T extends BaseDataXmlCodeTableConfig>
        extends  BaseXmlPlugInItem
        implements IObjectStoreAndCopy<T> {

    @SimpleAttribute
    protected String context;
    @SimpleAttribute
    protected String orderBy;
    @SimpleAttribute
    protected String nameExpression;

    @SimpleAttribute
    protected String valueField;
    @SimpleAttribute
    protected String nameField;
    /**
     * Defaults to 500 when the XML attribute is absent.
     */
    @SimpleAttribute(defaultValue = "500")
    protected int topCount;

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

    /**
     * 字典缓存
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_cache_dependency_config_factory")
    protected IConfigCreator<ICacheDependency> cacheDependency;

    /**
     * 数据权限
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_data_right_config_factory")
    protected IConfigCreator<IDataRight> dataRight;

    /**
     * Each subclass decides which CreaterDataXml scheme backs the code table.
     */
    public abstract CreaterDataXml createSchema();

    public DecodeDataCache getDecodeDataCache() {
        return decodeDataCache;
    }

    protected void setDecodeDataCache(DecodeDataCache decodeDataCache) {
        this.decodeDataCache = decodeDataCache;
    }

    public final String getContext() {
        return this.context;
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

    public final JuelConfigItem getFilterSql() {
        return this.filterSql;
    }

    protected final void setFilterSql(JuelConfigItem filterSql) {
        this.filterSql = filterSql;
    }




    /**
     * 缓存
     */
    public final IConfigCreator<ICacheDependency> getCacheDependency() {
        // Returns null unless a cache dependency element was configured or assigned.
        return this.cacheDependency;
    }

    public final IConfigCreator<IDataRight> getDataRight() {
        return this.dataRight;
    }
    protected void setDataRight(IConfigCreator<IDataRight> dataRight){
        this.dataRight = dataRight;
    }

    public String getValueField() {
        return valueField;
    }

    public String getNameField() {
        return nameField;
    }

    public int getTopCount() {
        return topCount;
    }

    /**
     * The base implementation always returns the shared NoDecodeCacheImpl.INSTANCE; the method is
     * not final, so subclasses may return their own cache.
     */
    public IDecodeCache createDecodeCache() {
        return NoDecodeCacheImpl.INSTANCE;
    }

    @Override
    public T copy() {
        try {
            // super.clone copies fields shallowly. The unchecked cast holds only when the subclass
            // names itself as T.
            T value = (T) super.clone();
            // Each object element is replaced with a CopyUtils copy so the result does not keep
            // the original's references.
            value.filterSql = CopyUtils.copyObject(filterSql);
            value.cacheDependency = CopyUtils.copyObject(cacheDependency);
            value.dataRight = CopyUtils.copyObject(dataRight);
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
        // Requires the exact same runtime class, so different subclasses never compare equal.
        if (o == null || getClass() != o.getClass())
            return false;
        if (!super.equals(o))
            return false;
        BaseDataXmlCodeTableConfig<?> that = (BaseDataXmlCodeTableConfig<?>) o;
        // topCount and decodeDataCache are left out of equality, so configs that differ only in
        // those fields compare equal.
        return
                Objects.equals(context, that.context) &&
                        Objects.equals(orderBy, that.orderBy) &&
                        Objects.equals(nameExpression, that.nameExpression) &&
                        Objects.equals(valueField, that.valueField) &&
                        Objects.equals(nameField, that.nameField) &&
                        Objects.equals(filterSql, that.filterSql) &&
                        Objects.equals(cacheDependency, that.cacheDependency) &&
                        Objects.equals(dataRight, that.dataRight);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal configs always hash alike.
        return Objects.hash(super.hashCode(),
                context, orderBy, nameExpression, valueField, nameField,
                filterSql, cacheDependency, dataRight);
    }

}
