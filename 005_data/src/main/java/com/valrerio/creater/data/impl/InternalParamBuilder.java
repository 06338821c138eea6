/*
 * Holds an SQL text together with its parameter list. The varargs constructor copies the given
 * parameters into a fresh DbParameterList, and the getter returns that same list, so callers can
 * add to it.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.data.DbParameterList;
import com.valrerio.creater.data.IParamBuilder;

import java.util.Arrays;

public class InternalParamBuilder implements IParamBuilder {
    public String sql;
    public DbParameterList parameters;

    public InternalParamBuilder() {
        this.sql = "";
        this.parameters = new DbParameterList();
    }

    public InternalParamBuilder(String sql, DbDataParameter... parameters) {
        this.sql = sql;
        this.parameters = new DbParameterList();
        this.parameters.addRange(Arrays.asList(parameters));
    }

    public final String getSql() {
        return this.sql;
    }

    public final void setSql(String sql) {
        this.sql = sql;
    }

    public final DbParameterList getParameters() {
        return this.parameters;
    }

    public final String toString() {
        // Falls back to the default Object text when the SQL is null or empty.
        return this.sql != null && this.sql.length() != 0 ? String.format("Sql为%s的IParamBuilder", this.sql) : super.toString();
    }
}
