package com.valrerio.creater.metadata;

import com.valrerio.core.sys.EnumTypeConverter;
import com.valrerio.core.sys.annotation.TypeConverter;

/**
 * 页面Style
 */
@TypeConverter(EnumTypeConverter.class)
public enum PageStyle {
  /**
   * 未知
   */
  None,
  /**
   * 新建
   */
  Insert,
  /**
   * 更新
   */
  Update,
  /**
   * 删除
   */
  Delete,
  /**
   * 详细页
   */
  Detail,
  /**
   * 搜索页
   */
  List,
  /**
   * 自定义页
   */
  Custom
}
