package com.valrerio.creater.data;

import com.valrerio.creater.metadata.IListMetaData;

import java.util.List;
import java.util.Map;

/**
 * 扩展数据源，用作开放平台扩展数据查询
 *
 */
public interface IExpandDataSource {

  /**
   * 获取扩展元数据
   *
   * @return
   */
  IListMetaData getExpandMetadata();

  /**
   * 填充查询条件默认值
   *
   * @param dataSet 数据
   * @param refTable 扩展元数据字段关联表格
   * @param currentRow 当前行
   */
  void fillQueryDefaultData(DataSet dataSet, DataTable refTable, DataRow currentRow);

  /**
   * 获取扩展元数据和主元数据的关联
   *
   * @return
   */
  Map<String, List<String>> getExpandRelations();

  /**
   * 获取关联索引字段配置
   *
   * @return
   */
  ExpandRefFields getRefFields();

  /**
   * 获取移动端扩展字段显示模板等
   *
   * @return
   */
  String getMobileRowDisplay();

  /**
   * 加载扩展数据源 参数为主数据源当前显示的页码，每页行数，查询条件，排序字段
   *
   * @param loadPageIndex
   * @param loadPageSize
   * @param mainQueryConditionObject
   * @param orderby
   * @return
   */
  ExpandDataResult loadData(
      int loadPageIndex,
      int loadPageSize,
      QueryConditionObject mainQueryConditionObject,
      String orderby);
}
