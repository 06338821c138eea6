/*
 * An AccessException subtype signalling that an operation is not permitted, with an optional
 * message passed to the parent.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.exception.AccessException;

/**
 * <p>
 * 不允许操作相关异常类
 * </p>
 * 
 * 
 */
public class NoPermissionOperationException extends AccessException {

	private static final long serialVersionUID = -5882563797787124667L;

	public NoPermissionOperationException() {
		super();
	}

	public NoPermissionOperationException(String message) {
		super(message);
	}
}
