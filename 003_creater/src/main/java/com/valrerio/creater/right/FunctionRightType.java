package com.valrerio.creater.right;

/**
 * 功能权限类型
 */
public enum FunctionRightType {
    /**
     * 无权限
     */
    None,
    /**
     * 功能权限
     */
    Function,
    /**
     * 子功能权限
     */
    SubFunction,
    /**
     * 管理员权限
     */
    Admin

}
