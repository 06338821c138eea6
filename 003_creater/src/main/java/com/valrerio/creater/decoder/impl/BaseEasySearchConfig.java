/*
 * Base configuration for easy search. Besides context, ordering, name expressions and filter SQL,
 * it holds a result cap, the id, name and pinyin field names, a search method name, and creators
 * for a cache dependency and a data right. Simple values are mapped from attributes, the search
 * method from a DataNew element, and the two creators through named dynamic factories. Subclasses
 * set everything through protected final setters and supply the schema through createSchema, while
 * callers only read.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.right.IDataRight;

public abstract class BaseEasySearchConfig
        extends BaseXmlPlugInItem {
    @SimpleAttribute
    protected String context;
    @SimpleAttribute
    protected String orderBy;
    @SimpleAttribute
    protected String nameExpression;
    @SimpleAttribute
    protected String displayNameExpression;

    /**
     * Because it is a primitive, topCount reads 0 rather than null when never set, so an explicit
     * 0 cannot be told apart from an absent value.
     */
    @SimpleAttribute
    protected int topCount;
    /**
     * pyField, idField and nameField hold column names as plain strings and are not checked
     * against any schema here.
     */
    @SimpleAttribute
    protected String pyField;
    @SimpleAttribute
    protected String idField;
    @SimpleAttribute
    protected String nameField;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem filterSql;

    /**
     * Holds a creator rather than the dependency itself; the concrete type comes from the factory
     * registered under the given name.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_cache_dependency_config_factory")
    protected IConfigCreator<ICacheDependency> cacheDependency;

    /**
     * Follows the same pattern as cacheDependency, but uses the data right factory.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_data_right_config_factory")
    protected IConfigCreator<IDataRight> dataRight;

    /**
     * Unlike the other strings, searchMethod is mapped as an element in the DataNew namespace
     * rather than as an attribute.
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    protected String searchMethod;

    protected BaseEasySearchConfig() {
    }

    protected final void setContext(String context) {
        this.context = context;
    }

    protected final void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    protected final void setNameExpression(String nameExpression) {
        this.nameExpression = nameExpression;
    }

    protected final void setDisplayNameExpression(String displayNameExpression) {
        this.displayNameExpression = displayNameExpression;
    }

    protected final void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    protected final void setPyField(String pyField) {
        this.pyField = pyField;
    }

    protected final void setIdField(String idField) {
        this.idField = idField;
    }

    protected final void setNameField(String nameField) {
        this.nameField = nameField;
    }

    /**
     * Setters exist for every field here, including filterSql and both creators.
     */
    protected final void setFilterSql(JuelConfigItem filterSql) {
        this.filterSql = filterSql;
    }

    protected final void setCacheDependency(IConfigCreator<ICacheDependency> cacheDependency) {
        this.cacheDependency = cacheDependency;
    }

    protected final void setDataRight(IConfigCreator<IDataRight> dataRight) {
        this.dataRight = dataRight;
    }

    protected final void setSearchMethod(String searchMethod) {
        this.searchMethod = searchMethod;
    }

    public final String getContext() {
        return this.context;
    }

    public final String getOrderBy() {
        return this.orderBy;
    }

    public final String getNameExpression() {
        return this.nameExpression;
    }

    public final String getDisplayNameExpression() {
        return this.displayNameExpression;
    }

    public final int getTopCount() {
        return this.topCount;
    }

    public final String getPyField() {
        return this.pyField;
    }

    public final String getIdField() {
        return this.idField;
    }

    public final String getNameField() {
        return this.nameField;
    }

    public final JuelConfigItem getFilterSql() {
        return this.filterSql;
    }

    /**
     * 缓存依赖对象信息
     */
    public final IConfigCreator<ICacheDependency> getCacheDependency() {
        return this.cacheDependency;
    }

    /**
     * 数据权限对象信息
     */
    public final IConfigCreator<IDataRight> getDataRight() {
        return this.dataRight;
    }

    public final String getSearchMethod() {
        return this.searchMethod;
    }

    /**
     * Each subclass builds its own CreaterDataXml schema; nothing in this class calls it.
     */
    public abstract CreaterDataXml createSchema();
}
