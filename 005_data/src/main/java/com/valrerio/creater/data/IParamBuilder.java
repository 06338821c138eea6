/*
 * Pairs a SQL string with its parameter list, as ISimpleAdapter.setSql receives it.
 */
package com.valrerio.creater.data;

public interface IParamBuilder {
    String getSql();
    DbParameterList getParameters();
}
