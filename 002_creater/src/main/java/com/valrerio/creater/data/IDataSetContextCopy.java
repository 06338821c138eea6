/*
 * Exposes a DataSetContext copy and a hook that registers its context builder.
 */
package com.valrerio.creater.data;

public interface IDataSetContextCopy {

  /**
   * 获得配置
   *
   * @return com.valrerio.creater.data.DataSetContext
   */
  DataSetContext getCopyInfo();

  /** 注册上下文构造 */
  void regContextBuilder();
}
