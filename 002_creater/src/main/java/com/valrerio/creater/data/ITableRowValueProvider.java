/*
 * Queries one table's rows: by index, all rows, or rows matching a condition string. It also
 * offers existence checks and aggregates, where sum, avg, max and min return BigDecimal and count
 * returns long.
 */
package com.valrerio.creater.data;

import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public interface ITableRowValueProvider {

  IFieldValueProvider getRow(int rowIndex);

  List<IFieldValueProvider> getRows();

  List<IFieldValueProvider> findRows(String condition);

  IFieldValueProvider findFirstRow(String condition);

  boolean exists(String condition);

  BigDecimal sum(String column);

  long count();

  BigDecimal avg(String column);

  BigDecimal max(String column);

  BigDecimal min(String column);
}
