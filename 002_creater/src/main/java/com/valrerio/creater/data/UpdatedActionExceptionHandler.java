/*
 * Chooses whether a failing updated action throws or is ignored.
 */
package com.valrerio.creater.data;

public enum UpdatedActionExceptionHandler
{

    Throw, // 抛出异常

    Ignore, // 忽略
}
