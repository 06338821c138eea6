/*
 * Bundles the three outputs of an expand-data query: list metadata, count information and the data
 * table. They are plain mutable properties with no checks, and each is null until set.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.metadata.ListMetaData;

/**
 * 扩展功能查询的结果
 *
 */
public class ExpandDataResult {

  private ListMetaData listMetaData;

  private CountInfo countInfo;

  private DataTable dataTable;

  public CountInfo getCountInfo() {
    return countInfo;
  }

  public void setCountInfo(CountInfo countInfo) {
    this.countInfo = countInfo;
  }

  public DataTable getDataTable() {
    return dataTable;
  }

  public void setDataTable(DataTable dataTable) {
    this.dataTable = dataTable;
  }

  public ListMetaData getListMetaData() {
    return listMetaData;
  }

  public void setListMetaData(ListMetaData listMetaData) {
    this.listMetaData = listMetaData;
  }
}
