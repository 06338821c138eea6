/*
 * Function right that grants everything: every check, including isAdmin, returns true, and
 * initialize does nothing, so no user is needed.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.IUserInfo;
import com.valrerio.creater.data.DataSet;

/**
 * 空功能权限(所有权限检查均通过)
 */
public class EmptyFunctionRight implements IFunctionRight {

    @Override
    public DataSet getMenuObject(Object functionName) {
        // Callers get null here and from getSubFunctions, not an empty menu or list, and must
        // check for it.
        return null;
    }

    @Override
    public boolean isFunction(Object functionName) {
        return true;
    }

    @Override
    public boolean isSubFunction(Object functionName, Object subFunctionName) {
        return true;
    }

    @Override
    public boolean isAdmin() {
        return true;
    }

    @Override
    public Iterable<String> getSubFunctions(Object functionName) {
        return null;
    }

    @Override
    public void initialize(IUserInfo user) {
    }

}
