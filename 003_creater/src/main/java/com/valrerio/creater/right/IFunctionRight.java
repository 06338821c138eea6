package com.valrerio.creater.right;

import com.valrerio.core.sys.IUserInfo;
import com.valrerio.creater.data.DataSet;

/**
 * 功能权限接口, 所有功能权限都应实现这个接口
 */
public interface IFunctionRight {

    /**
     * 获取菜单对象
     * @param userId 用户编号
     * @return 返回权限列表对应的菜单
     */
    DataSet getMenuObject(Object userId);

    /**
     * 是否包含指定的功能权限
     * @param functionName 功能名
     * @return 若包含此功能返回true, 否则返回false
     */
    boolean isFunction(Object functionName);

    /**
     * 是否包含指定的子功能权限
     * @param functionName 功能名
     * @param subFunctionName 子功能名
     * @return 若包含此子功能返回true, 否则返回false
     */
    boolean isSubFunction(Object functionName, Object subFunctionName);

    /**
     * 是否是管理员
     * @return 若是管理员返回true，否则返回false
     */
    boolean isAdmin();

    /**
     * 获取子功能列表
     * @param functionName 功能名
     * @return 返回可读写的功能列表
     */
    Iterable<String> getSubFunctions(Object functionName);

    /**
     * 初始化需要的功能权限
     * @param userInfo 用户信息
     */
    void initialize(IUserInfo userInfo);
}
