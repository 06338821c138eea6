/*
 * Lets an updated action carry the identifier of the user it runs for.
 */
package com.valrerio.creater.data;

/**
 * 更新方法使用用户
 */
public interface IUpdatedActionUser {
    /**
     * 用户标识
     */
    void setUserId(String userId);
    String getUserId();
}
