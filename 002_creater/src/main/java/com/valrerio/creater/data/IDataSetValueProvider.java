/*
 * Gets one indexed row, or every row, of a named table as value providers.
 */
package com.valrerio.creater.data;

public interface IDataSetValueProvider {

  IFieldValueProvider getRow(String tableName, int rowIndex);

  IFieldValueProvider[] getRows(String tableName);
}
