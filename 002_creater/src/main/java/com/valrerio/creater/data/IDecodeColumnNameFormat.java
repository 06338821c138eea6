package com.valrerio.creater.data;

/**
 * 解码的列名格式化
 *
 */
public interface IDecodeColumnNameFormat {

  /**
   * Shared default implementation, created once as a static constant of the interface.
   */
  IDecodeColumnNameFormat DEFAULT = new DefaultDecodeColumnNameFormat();

  /**
   * Each format method maps a base column name to the name of one derived column.
   */
  String formatNameColumn(String columnName);

  String formatSubNameColumn(String columnName);

  String formatErrorMsgColumn(String columnName);

  String formatAdditionNameColumn(String columnName);

  /**
   * 添加默认格式的列
   *
   * @param table
   * @param columnName
   * @return com.valrerio.creater.data.DecodeColumns
   */
  DecodeColumns addFormatColumns(DataTable table, String columnName);

  /**
   * 添加带标记的列信息
   *
   * @param table
   * @param columnName
   * @param additionName
   * @return
   */
  DecodeColumns addAdditionFormatColumns(DataTable table, String columnName, String additionName);
}
