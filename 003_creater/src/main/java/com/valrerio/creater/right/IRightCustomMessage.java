/*
 * Holds a right error message that can be read and replaced.
 */
package com.valrerio.creater.right;

/**
 * 权限自定义消息接口
 */
public interface IRightCustomMessage {
	String getErrorMessage();
	void setErrorMessage(String message);
}
