package com.valrerio.creater.metadata;

/**
 * Share of a form row taken by a field, from a quarter up to the whole row.
 */
public enum RowProportion {
  /**
   * 默认
   */
  Default,
  /**
   * 1/4行
   */
  Quarter,
  /**
   * 1/3行
   */
  OneThird,
  /**
   * 半行
   */
  Half,
  /**
   * 2/3行
   */
  TwoThirds,
  /**
   * 3/4行
   */
  ThreeFouths,
  /**
   * 整行
   */
  All,
}
