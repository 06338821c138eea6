/*
 * Visitor whose single visit method handles a JavaScriptEventActionConfig and returns T.
 */
package com.valrerio.creater.data;

/**
 * @description: 执行事件
 */
public interface IFrontEndExecuteActionVisitor<T> {

  T visit(JavaScriptEventActionConfig eventActionConfig);
}
