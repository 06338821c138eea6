/*
 * Holds settings shared by code table and easy search configurations. Table, context, ordering and
 * the two name expressions are mapped as simple attributes, and the filter SQL as a
 * DataNew-namespace object element. Subclasses fill values through the protected final setters,
 * and callers read them through the public final getters.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;

/**
 * Easy解码配置，包括CodeTableConfig与EasySearchConfig的基类
 */
public abstract class BaseCodeTableEasySearchConfig
        extends BaseXmlPlugInItem {
    @SimpleAttribute
    protected String tableName;
    @SimpleAttribute
    protected String context;
    @SimpleAttribute
    protected String orderBy;
    @SimpleAttribute
    protected String nameExpression;
    /**
     * The display name expression sits alongside nameExpression; both are kept as raw strings and
     * are not interpreted here.
     */
    @SimpleAttribute
    protected String displayNameExpression;
    /**
     * Unlike the other fields, filterSql has no setter in this class.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem filterSql;

    protected BaseCodeTableEasySearchConfig() {
    }

    protected final void setTableName(String tableName) {
        this.tableName = tableName;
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

    public final String getTableName() {
        return this.tableName;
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

    public final JuelConfigItem getFilterSql() {
        return this.filterSql;
    }
}
