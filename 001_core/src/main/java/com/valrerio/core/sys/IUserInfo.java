/*
 * A user's names, ids, page size, login state and named attributes.
 */
package com.valrerio.core.sys;

public interface IUserInfo {
    public String getUserName();

    public String getLogOnName();

    public Object getUserId();

    public Object getMainOrgId();

    public int getPageSize();

    public boolean isLogOn();

    Object getAttribute(String name);
}
