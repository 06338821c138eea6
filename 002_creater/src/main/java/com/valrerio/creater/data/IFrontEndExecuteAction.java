package com.valrerio.creater.data;

/**
 * 前端执行事件
 */
public interface IFrontEndExecuteAction {

  <T> T accept(IFrontEndExecuteActionVisitor<T> visitor);
}
