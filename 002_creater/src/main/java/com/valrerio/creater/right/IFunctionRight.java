package com.valrerio.creater.right;

import com.valrerio.core.sys.IUserInfo;
import com.valrerio.creater.data.DataSet;

import java.io.Serializable;

/**
 * 功能权限
 */
public interface IFunctionRight extends Serializable {
    /**
     * 获取功能目录
     * @param userId
     */
    DataSet getMenuObject(Object userId);

    /**
     * 检查权限
     * @param functionId
     */
    boolean isFunction(Object functionId);

    /**
     * 判断是否有什么 功能
     * @param id
     * @param subId
     */
    boolean isSubFunction(Object id,Object subId);

    boolean isAdmin();

    Iterable<String> getSubFunctions(Object id);
    /**
     * Implementations are Serializable, so any user state kept by initialize must be serializable
     * as well.
     */
    void initialize(IUserInfo userInfo);
}
