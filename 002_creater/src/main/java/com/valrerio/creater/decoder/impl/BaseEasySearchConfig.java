/*
 * Holds the settings shared by search configurations: field names, ordering, a result limit, name
 * expressions, a filter SQL item, creators for cache dependencies and data rights, a search method
 * name and decode cache settings. Each field carries an annotation marking it as an XML attribute
 * or element of the plug-in item. Subclasses must supply createSchema and can override
 * createDecodeCache. They inherit copy, equals and hashCode, which all combine these fields with
 * the state handled by the superclass. The self-referencing type parameter lets copy return the
 * concrete subclass type.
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
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.DecodeDataCache;
import com.valrerio.creater.data.IDecodeCache;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.NoDecodeCacheImpl;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.Objects;

/**
 * EasySearch配置的基类
 *
 */
public abstract class BaseEasySearchConfig<T extends BaseEasySearchConfig> extends BaseXmlPlugInItem implements IObjectStoreAndCopy<T> {
    @SimpleAttribute
    protected String context;

    @SimpleAttribute
    protected String orderBy;

    @SimpleAttribute
    protected String nameExpression;

    @SimpleAttribute
    protected String displayNameExpression;

    /**
     * The annotation declares 15 as the default, but the constructor assigns nothing, so the Java
     * field starts at 0 until something sets it.
     */
    @SimpleAttribute(defaultValue = "15")
    protected int topCount;

    @SimpleAttribute
    protected String pyField;

    @SimpleAttribute
    protected String idField;

    @SimpleAttribute
    protected String nameField;

    @SimpleAttribute
    protected String subNameField;

    /**
     * Reassigned in copy and compared in equals and hashCode.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem filterSql;

    /**
     * Holds a creator rather than a dependency instance, and the element is resolved through the
     * named dynamic factory. The resulting ICacheDependency has to be obtained through the
     * IConfigCreator.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_cache_dependency_config_factory")
    protected IConfigCreator<ICacheDependency> cacheDependency;

    /**
     * Works the same way as cacheDependency, but produces IDataRight instances through its own
     * named factory.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_data_right_config_factory")
    protected IConfigCreator<IDataRight> dataRight;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    protected String searchMethod;

    /**
     * Reassigned in copy, but equals and hashCode do not compare it.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected DecodeDataCache decodeDataCache;

    /**
     * Protected, so only subclasses create instances, and no field gets a value here.
     */
    protected BaseEasySearchConfig() {
    }


    /**
     * The getters and setters are final, so subclasses cannot change how these shared fields are
     * read or written. The setters are protected, so only this class and its subclasses can write
     * them.
     */
    public final String getContext() {
        return context;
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

    /**
     * 和NameExpression类似，只不过该属性是显示名字字段的配置
     */
    public final String getDisplayNameExpression() {
        return displayNameExpression;
    }

    protected final void setDisplayNameExpression(String displayNameExpression) {
        this.displayNameExpression = displayNameExpression;
    }

    public final int getTopCount() {
        return topCount;
    }

    protected final void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public final String getPyField() {
        return pyField;
    }

    protected final void setPyField(String pyField) {
        this.pyField = pyField;
    }

    public final String getIdField() {
        return idField;
    }

    protected final void setIdField(String idField) {
        this.idField = idField;
    }

    public final String getNameField() {
        return nameField;
    }

    protected final void setNameField(String nameField) {
        this.nameField = nameField;
    }

    /**
     * Returns the stored item itself, so a caller that mutates it changes this configuration; use
     * copy() to get a separate instance.
     */
    public final JuelConfigItem getFilterSql() {
        return filterSql;
    }

    protected final void setFilterSql(JuelConfigItem filterSql) {
        this.filterSql = filterSql;
    }

    public final IConfigCreator<ICacheDependency> getCacheDependency() {
        return cacheDependency;
    }

    protected final void setCacheDependency(IConfigCreator<ICacheDependency> cacheDependency) {
        this.cacheDependency = cacheDependency;
    }

    public final IConfigCreator<IDataRight> getDataRight() {
        return dataRight;
    }

    protected final void setDataRight(IConfigCreator<IDataRight> dataRight) {
        this.dataRight = dataRight;
    }

    public final String getSearchMethod() {
        return searchMethod;
    }

    protected final void setSearchMethod(String searchMethod) {
        this.searchMethod = searchMethod;
    }

    public final String getSubNameField() {
        return subNameField;
    }

    protected final void setSubNameField(String subNameField) {
        this.subNameField = subNameField;
    }

    /**
     * 创建该EasySearch对应的数据表的结构
     *
     * @return 返回该EasySearch对应数据表的结构
     */
    public abstract ITableSchemeEx createSchema();

    /**
     * 获取DecodeData的缓存相关配置
     *
     * @return DecodeData的缓存相关配置的值
     */
    public DecodeDataCache getDecodeDataCache() {
        return this.decodeDataCache;
    }


    protected void setDecodeDataCache(DecodeDataCache decodeDataCache) {
        this.decodeDataCache = decodeDataCache;
    }

    /**
     * 创建DecodeCache对象
     *
     * @return 返回新建的DecodeCache的值
     */
    public IDecodeCache createDecodeCache() {
        // Always returns the shared NoDecodeCacheImpl.INSTANCE and does not consult
        // decodeDataCache. Subclasses can override it to supply their own cache.
        return NoDecodeCacheImpl.INSTANCE;
    }

    @Override
    public T copy() {
        try {
            T value = (T) super.clone();
            value.filterSql = CopyUtils.copyObject(this.filterSql);
            value.cacheDependency = CopyUtils.copyObject(this.cacheDependency);
            value.dataRight = CopyUtils.copyObject(this.dataRight);
            value.decodeDataCache = CopyUtils.copyObject(this.decodeDataCache);
            return value;
        } catch (CloneNotSupportedException e) {
            // The checked exception is rethrown as an unchecked CloneRuntimeException, so copy()
            // needs no throws clause.
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the exact same runtime class makes two different subclasses unequal even when
        // every field matches, and it keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // Folds the superclass's notion of equality into the result before the fields are
        // compared.
        if (!super.equals(o)) {
            return false;
        }


        BaseEasySearchConfig<?> that = (BaseEasySearchConfig<?>) o;
        return topCount == that.topCount &&
                Objects.equals(context, that.context) &&
                Objects.equals(orderBy, that.orderBy) &&
                Objects.equals(nameExpression, that.nameExpression) &&
                Objects.equals(displayNameExpression, that.displayNameExpression) &&
                Objects.equals(pyField, that.pyField) &&
                Objects.equals(idField, that.idField) &&
                Objects.equals(nameField, that.nameField) &&
                Objects.equals(subNameField, that.subNameField) &&
                Objects.equals(filterSql, that.filterSql) &&
                Objects.equals(cacheDependency, that.cacheDependency) &&
                Objects.equals(dataRight, that.dataRight) &&
                Objects.equals(searchMethod, that.searchMethod);
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash plus the same thirteen fields that equals compares, so equal
        // objects produce equal hashes.
        return Objects.hash(super.hashCode(), context, orderBy, nameExpression, displayNameExpression, topCount, pyField,
                idField, nameField, subNameField, filterSql, cacheDependency, dataRight, searchMethod);
    }
}
