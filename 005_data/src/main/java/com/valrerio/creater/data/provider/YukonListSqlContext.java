/*
 * Holds list SQL for SQL Server 2005 in one of two modes. In top mode it delegates to a wrapped
 * context. In row-number mode it keeps its own SQL string. useTopSql tells callers which mode was
 * built.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.IListSqlContext;

/**
 * SQL Server2005独有的IListSqlContext实现.
 */
public class YukonListSqlContext implements IListSqlContext {

  /**
   * Set only in top mode; it stays null in row-number mode.
   */
  private IListSqlContext sqlContext;

  /**
   * Set only in row-number mode, and replaced by each joinSql call.
   */
  private String sql;

  /**
   * 标记此次操作是否使用了Top Sql.
   */
  private boolean useTopSql;

  /**
   * 构造TopSqlContext.
   *
   * @param sqlContext IListSqlContext的实例
   */
  public YukonListSqlContext(IListSqlContext sqlContext) {
    this.sqlContext = sqlContext;
    useTopSql = true;
  }

  /**
   * 构造RowNumSqlContext.
   *
   * @param sql SQL语句
   */
  public YukonListSqlContext(String sql) {
    this.sql = sql;
    useTopSql = false;
  }

  public final boolean useTopSql() {
    return useTopSql;
  }

  @Override
  public final String getListSql() {
    // Reads from whichever source matches the mode chosen at construction.
    return useTopSql ? sqlContext.getListSql() : sql;
  }

  @Override
  public final void joinSql(String format) {
    AssertKit.notEmpty(format);

    if (useTopSql) {
      sqlContext.joinSql(format);
    } else {
      // The current SQL fills the format's %s. For example, "SELECT COUNT(*) FROM (%s) t" wraps
      // the existing query.
      sql = String.format(format, sql);
    }
  }

}
