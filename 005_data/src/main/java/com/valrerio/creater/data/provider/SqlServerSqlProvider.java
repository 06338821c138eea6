package com.valrerio.creater.data.provider;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.ISimpleAdapter;
import com.valrerio.creater.data.ISqlProvider;
import com.valrerio.creater.data.annotation.SqlProvider;
import com.valrerio.creater.data.provider.impl.UniIdProc;
import com.valrerio.creater.metadata.IFieldInfo;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * 自Microsoft生产2000版本以来的数据库SQL生成器, 可能只能用于此数据库.
 *
 *
 */
@AlwaysCache
@SqlProvider(
    regName = "SQL Server",
    author = "MRT",
    createDate = "2016-10-28",
    description = "SQL Server7.0/2000的数据库SQL生成器")
public class SqlServerSqlProvider implements ISqlProvider {

  /**
   * {@value}.
   */
  public static final String REG_NAME = "SQL Server";

  /**
   * {@value}.
   */
  public static final String DESCRIPTION = "SQL Server7.0/2000的数据库SQL生成器";

  /**
   * A non-empty orderBy is returned unchanged, so it must already contain "ORDER BY". An empty one
   * needs non-null, non-empty keyFields. For example, keys id and seq give "ORDER BY id ASC,seq
   * ASC".
   */
  public static String processOrderBy(IFieldInfo[] keyFields, String orderBy) {
    if (StringKit.isEmpty(orderBy)) {
      // 默认排序规则为按主键正序排序
      if (keyFields.length == 1) {
        orderBy = "ORDER BY " + keyFields[0].getFieldName() + " ASC";
      } else {
        orderBy = "ORDER BY "
            + StreamSupport
                .stream(Arrays.asList(keyFields).spliterator(), false)
                .map(fieldInfo -> fieldInfo.getFieldName() + " ASC")
                .collect(Collectors.joining(","));
      }
    }
    return orderBy;
  }

  /**
   * 返回生成LeftJoin的列表查询Sql.
   *
   * @param selectLeftFields 左表字段集合
   * @param leftTableName    左表名称
   * @param selectRightFields 右表字段集合
   * @param rightTableName   右表名称
   * @param onClause         联结条件
   * @return SQL语句,不带Order By子句
   */
  protected String generateLeftJoinSql(
      String selectLeftFields, String leftTableName, String selectRightFields, String rightTableName,
      String onClause) {
    // The derived table takes the left table's name as its alias, so outer fields can refer to it
    // by that name. onClause must include the ON keyword. For example, t_a and t_b give "(SELECT
    // .. FROM t_a AS main LEFT JOIN t_b AS rightRef ON ..) AS t_a".
    return String.format(
        "(SELECT %s,%s FROM %s AS main LEFT JOIN %s AS rightRef %s) AS %s",
        selectLeftFields,
        selectRightFields,
        leftTableName,
        rightTableName,
        onClause,
        leftTableName);
  }

  @Override
  public IListSqlContext getLeftJoinListSql(
      String selectFields,
      String selectLeftFields,
      String leftTableName,
      String selectRightFields,
      String rightTableName,
      IFieldInfo[] keyFields,
      String onClause,
      String whereClause,
      String orderBy,
      int startNum,
      int endNum) {

    // The context normalizes the clauses, so its getters are used from here on instead of the raw
    // arguments.
    BaseSqlProvider.LeftJoinListSqlContext leftJoinListSqlContext = new BaseSqlProvider.LeftJoinListSqlContext(selectFields, selectLeftFields, leftTableName,
        selectRightFields, rightTableName, onClause, whereClause, orderBy, startNum, endNum);

    selectLeftFields = leftJoinListSqlContext.getSelectLeftFields();
    selectRightFields = leftJoinListSqlContext.getSelectRightFields();
    onClause = leftJoinListSqlContext.getOnClause();
    whereClause = leftJoinListSqlContext.getWhereClause();
    // WHERE and ORDER BY apply to the derived table, not inside the join.
    orderBy = processOrderBy(keyFields, leftJoinListSqlContext.getOrderBy());

    return internalGetListSql(
        selectFields,
        generateLeftJoinSql(selectLeftFields, leftTableName, selectRightFields, rightTableName, onClause),
        keyFields,
        whereClause,
        orderBy,
        startNum,
        endNum);
  }

  @Override
  public final IListSqlContext getListSql(String selectFields, String tableName,
      IFieldInfo[] keyFields,
      String whereClause, String orderBy, int startNum, int endNum) {
    AssertKit.notEmpty(selectFields);
    AssertKit.notEmpty(tableName, "tableName", this);
    // endNum may be 0; subclasses read 0 as "no upper limit".
    AssertKit.isTrue(
        startNum >= 0,
        "参数startNum不能为负数，现在的值为%d",
        startNum);
    AssertKit.isTrue(
        endNum >= 0,
        "参数endNum不能为负数，现在的值为%d",
        endNum);

    // Without this, String.format would print a null where clause as the word "null".
    whereClause = StringKit.nullToEmpty(whereClause);

    orderBy = processOrderBy(keyFields, orderBy);

    return internalGetListSql(selectFields, tableName, keyFields, whereClause, orderBy, startNum, endNum);
  }

  @Override
  public final String getFunction(String funcName, Object... funcParams) {
    AssertKit.notEmpty(funcName);
    // Parameters are inserted as raw SQL text, not quoted. A SUBSTRING call with any other
    // argument count falls through and yields "".
    if ("SUBSTRING".equalsIgnoreCase(funcName) && funcParams.length == 3) {
      return "SUBSTRING(" + funcParams[0] + ", " + funcParams[1] + ", " + funcParams[2] + ")";
    } else if ("SUBSTRING".equalsIgnoreCase(funcName) && funcParams.length == 2) {
      return "SUBSTRING(" + funcParams[0] + ", " + funcParams[1] + ")";
    } else if ("SYSDATE".equalsIgnoreCase(funcName)) {
      return "getdate()";
    } else if ("LENGTH".equalsIgnoreCase(funcName)) {
      // Only the first parameter is used; any others are ignored.
      return MessageFormat.format("LEN({0})", funcParams);
    } else if ("PREFIX_CHANGE".equals(funcName) && funcParams.length == 3) {
      return "'" + funcParams[2] + "'" + "+"
          + "SUBSTRING(" + funcParams[0] + "," + funcParams[1] + "," + "LEN("
          + funcParams[0] + ")" + ")";
    } else {
      // An unknown function or argument count returns an empty string, not an error.
      return "";
    }
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public String monthStrToDate(String columnName, String format) {
    return String.format(" [%s]", columnName);
  }

  /**
   * 通过UniIdProc获取唯一ID.
   */
  @Override
  public final String getUniId(String name, DbContext context) {
    return UniIdProc.execute(name, context);
  }

  @Override
  public final void setListData(IListSqlContext context, ISimpleAdapter adapter,
      DataSet dataSet, int startRecord, int maxRecords, String srcTable) {
    AssertKit.notNull(adapter);
    AssertKit.notNull(dataSet);
    AssertKit.notEmpty(srcTable);

    internalSetListData(context, adapter, dataSet, startRecord, maxRecords, srcTable);
  }

  @Override
  public final String escapeName(String name) {
    AssertKit.notEmpty(name);
    // For example, order becomes [order].
    return String.format("[%s]", name);
  }

  /**
   * 返回获取一覧表的查询Sql.
   *
   * @param selectFields 查询字段集合(含别名)
   * @param tableName    数据表名(含别名)
   * @param keyFields    主键
   * @param whereClause  如已有WHERE子句,含WHERE字符,如未存在WHERE子句,为空字符
   * @param orderBy      排序规则
   * @param startNum     开始记录数（不含此记录）
   * @param endNum       结束记录数（含此记录）
   * @return SQL语句
   */
  protected IListSqlContext internalGetListSql(
      String selectFields, String tableName, IFieldInfo[] keyFields, String whereClause,
      String orderBy, int startNum, int endNum) {
    // 取前 endNum 行，前 startNum 行由 internalSetListData 在客户端跳过
    String sql = String.format(
        "SELECT TOP %d %s FROM %s %s %s", endNum, selectFields, tableName, whereClause, orderBy);
    return new NormalListSqlContext(sql);
  }

  /**
   * 处理实际的ListData语句的获取.
   *
   * @param context      IListSqlContext
   * @param adapter      ISimpleAdapter
   * @param dataSet      DataSet
   * @param startRecord  开始记录数，不包含
   * @param maxRecords   最大值
   * @param srcTable     源表
   */
  protected void internalSetListData(
      IListSqlContext context, ISimpleAdapter adapter, DataSet dataSet,
      int startRecord, int maxRecords, String srcTable) {
    AssertKit.isTrue(
        startRecord >= 0,
        "startRecord",
        String.format(
            "参数startRecord不能为负数，现在的值为%d",
            startRecord));
    AssertKit.isTrue(
        maxRecords >= 0,
        "number",
        String.format(
            "参数maxRecords不能为负数，现在的值为%d",
            maxRecords));

    // The adapter skips the first startRecord rows and keeps at most maxRecords rows.
    adapter.fill(dataSet, startRecord, maxRecords, srcTable);
  }

  @Override
  public String getLikeEscape() {
    // A single backslash; the TiDB provider returns a doubled one.
    return "\\";
  }

  /**
   * {@inheritDoc}.
   */
  @Override
  public boolean isSupportEmptyCheck() {
    return true;
  }

  @Override
  public String toString() {
    return DESCRIPTION;
  }
}
