/*
 * Receives list SQL with its parameters and fills a DataSet for an entity, either fully or from
 * startRecord for maxRecord rows.
 */
package com.valrerio.creater.data;

public interface ISimpleAdapter {

    String getSelectSql();

    void setSql(String listSql, IParamBuilder parame);

    void fill(DataSet dataSet, String entityName);

    void fill(DataSet dataSet, int startRecord, int maxRecord, String entityName);
}
