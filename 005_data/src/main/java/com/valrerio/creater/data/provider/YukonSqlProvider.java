/*
 * Builds paged list queries for SQL Server 2005 and later. With key fields it writes plain, TOP or
 * ROW_NUMBER SQL itself; without them it reuses the parent's SQL. Both paths return a
 * YukonListSqlContext. internalSetListData reads its mode to decide whether the parent must still
 * page the rows.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.ISimpleAdapter;
import com.valrerio.creater.data.annotation.SqlProvider;
import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 自SQL Server 2005以来的数据库SQL生成器, 可能只能用于此数据库.
 *
 *
 */
@AlwaysCache
@SqlProvider(
    regName = "SQL Server2005",
    author = "MRT",
    createDate = "2016-10-28",
    description = "SQL Server2005及后续版本的数据库SQL生成器")
public class YukonSqlProvider extends SqlServerSqlProvider {
  public static final String REG_NAME = "SQL Server2005";

  public static final String DESCRIPTION = "SQL Server2005及后续版本的数据库SQL生成器";

  @Override
  protected final IListSqlContext internalGetListSql(String selectFields,
      String tableName, IFieldInfo[] keyFields, String whereClause, String orderBy,
      int startNum, int endNum) {

    // Without key fields there is no ordering for ROW_NUMBER, so the parent's SQL is reused and
    // wrapped in top mode.
    if (keyFields == null || keyFields.length == 0) {
      IListSqlContext context = super.internalGetListSql(selectFields, tableName, keyFields, whereClause,
          orderBy, startNum, endNum);

      return new YukonListSqlContext(context);
    } else {
      String sql;
      // An endNum of 0 means no upper bound, so no row limit is added.
      if (endNum == 0) {
        sql = String.format("SELECT %s FROM %s %s %s", selectFields, tableName, whereClause,
            orderBy);
      } else {
        if (startNum == 0) {
          // A page starting at 0 needs only TOP; for example, endNum 10 gives TOP 10.
          sql = String.format("SELECT TOP %d %s FROM %s %s %s", endNum, selectFields, tableName,
              whereClause, orderBy);
        } else {
          // processOrderBy rewrites the order with the key fields before it becomes the OVER
          // clause. ROW_NUMBER counts from 1, so startNum 20 and endNum 30 select rows 21 through
          // 30.
          orderBy = processOrderBy(keyFields, orderBy);
          sql = String.format(
              "SELECT * FROM (SELECT ROW_NUMBER() OVER (%s) ROWNUMBER_, %s FROM %s %s) _TOOLKIT "
                  + "WHERE ROWNUMBER_ > %d AND ROWNUMBER_ <= %d",
              orderBy, selectFields, tableName, whereClause, startNum, endNum);
        }
      }
      return new YukonListSqlContext(sql);
    }
  }

  @Override
  protected final void internalSetListData(IListSqlContext context, ISimpleAdapter adapter,
      DataSet dataSet, int startRecord, int maxRecords, String srcTable) {
    AssertKit.notNull(context);

    // The cast requires a context built by internalGetListSql; any other IListSqlContext throws
    // ClassCastException.
    YukonListSqlContext sqlContext = (YukonListSqlContext) context;

    if (sqlContext.useTopSql()) {
      super.internalSetListData(context, adapter, dataSet, startRecord, maxRecords, srcTable);
    } else {
      // The row-number SQL already limits the rows, so the adapter fills the whole result.
      adapter.fill(dataSet, srcTable);
    }
  }

  @Override
  public final String toString() {
    return DESCRIPTION;
  }
}
