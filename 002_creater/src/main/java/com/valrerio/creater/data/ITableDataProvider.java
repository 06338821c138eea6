package com.valrerio.creater.data;

import java.util.Map;

public interface ITableDataProvider {

  /**
   * Table names here are the variable names that expressions use for the tables.
   */
  ITableRowValueProvider getTable(String tableName);

  /**
   * 指定表、条件获取记录
   *
   * @param tableName 表达式对应变量名
   * @param conditionSql 查询条件sql，仅支持数据源内部变量，&用逗号分隔
   * @return com.valrerio.creater.data.ITableRowValueProvider
   */
  ITableRowValueProvider select(String tableName, String conditionSql);

  /**
   * @param tableName
   * @param conditionSql 查询条件sql，可支持复杂查询
   * @return
   */
  ITableRowValueProvider fetch(String tableName, String conditionSql);

  /**
   * 查询长期变量或系统参数
   *
   * @param expression 表达式
   * @return java.lang.Object
   */
  Object selectValue(String expression);

  /**
   * 某数据表中某字段首条不为空的数据 即 SELECT TOP 1 column FROM table where column IS NOT NULL
   *
   * @param tableName 表达式对应变量名
   * @param column 字段
   * @return java.lang.Object
   */
  Object fetchValue(String tableName, String column);

  /**
   * 获取数据集中的所有值 数据集内可等于多张表、变量、参数、常量、用逗号分开，列表才使用
   *
   * @return java.util.Map<java.lang.String,java.lang.Object>
   */
  Map<String, Object> getValueMap();
}
