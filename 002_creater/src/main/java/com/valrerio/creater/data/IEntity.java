package com.valrerio.creater.data;

/**
 * Key, id, name and sub name identify and label one module record.
 */
public interface IEntity {

  /**
   * 主键 key 的值
   *
   * @return java.lang.String
   */
  String getKey();

  /**
   * 模块数据id
   *
   * @return java.lang.String
   */
  String getId();

  /**
   * 主显示值
   *
   * @return java.lang.String
   */
  String getName();

  /**
   * 副显示值
   *
   * @return java.lang.String
   */
  String getSubName();
}
