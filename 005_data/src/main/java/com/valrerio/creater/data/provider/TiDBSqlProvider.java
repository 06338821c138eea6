/*
 * Generates TiDB-flavoured SQL pieces on top of BaseSqlProvider. It covers backtick name quoting,
 * the LIKE escape string and unique ids read from a per-table sequence. It also fills a list by
 * handing the whole query result to the adapter.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.ISimpleAdapter;
import com.valrerio.creater.data.annotation.SqlProvider;
import com.valrerio.creater.data.provider.impl.TiDbSequence;

/**
 *  TiDB数据库SQL生成器.
 */
@AlwaysCache
@SqlProvider(
    author = "SFB",
    createDate = "2023-10-18",
    description = "TiDB数据库SQL生成器")
public class TiDBSqlProvider extends BaseSqlProvider {

  /**
   * {@value}.
   */
  public static final String REG_NAME = "TiDB";

  /**
   * {@value}.
   */
  public static final String DESCRIPTION = "TiDB数据库SQL生成器";

  /**
   * 名称可带schema前缀(schema.table)，未指定时使用上下文中的schema.
   */
  @Override
  public final String getUniId(String name, DbContext context) {
    String tableName = name;
    String schemaName = null;
    // Splits only when a dot sits inside the name. For example, "db.orders" gives schema "db" and
    // table "orders", while ".orders" or "orders." is used whole as the table name.
    if (name.contains(".") && !name.startsWith(".") && !name.endsWith(".")) {
      String[] split = name.split("\\.");
      schemaName = split[0];
      tableName = split[1];
    }
    if (schemaName == null) {
      // A name without a usable schema part takes the schema from the context.
      schemaName = context.getSchemaName();
    }
    return com.valrerio.creater.data.provider.impl.TiDbSequence.execute(schemaName, tableName, context);
  }

  @Override
  public final void setListData(IListSqlContext context, ISimpleAdapter adapter,
      DataSet dataSet, int startRecord, int maxRecords, String srcTable) {
    AssertKit.notNull(adapter);
    AssertKit.notNull(dataSet);
    AssertKit.notEmpty(srcTable);
    // startRecord, maxRecords and context are not applied here, so the adapter fills every row the
    // SQL returns.
    adapter.fill(dataSet, srcTable);
  }

  @Override
  public String getLikeEscape() {
    // The Java literal holds two backslash characters.
    return "\\\\";
  }

  @Override
  public String escapeName(String name) {
    AssertKit.notEmpty(name);
    // Wraps the name in backticks, so "order" becomes `order`.
    return String.format("`%s`", name);
  }

  @Override
  public final String toString() {
    return DESCRIPTION;
  }
}
