package com.valrerio.creater.data.source.config;

/**
 * 提供编辑数据库设置的配置
 */
public interface IEditDbConfig extends IBaseDbConfig {

  /**
   * 是否采用后端元数据
   */
  boolean isUseMetaData();

  /**
   * 获取一个特定的约束设置
   */
  TableDataConstraintConfig getTableDataConstraint();
}
