package com.valrerio.creater.right;

/**
 * 操作权限的核心接口，所有使用操作权限的地方都需从实现此接口
 */
public interface IOperateRight {

    /**
     * @param opRight 操作权限事件参数
     * @return 返回权限列表
     */
    Iterable<String> getOperator(OperateRightEventArgs opRight);

}
