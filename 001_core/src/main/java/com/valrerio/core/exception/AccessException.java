/*
 * Unchecked base for access and permission errors, with or without a message.
 */
package com.valrerio.core.exception;

/** 访问(权限)相关异常的基类 */
public class AccessException extends RuntimeException {

    public AccessException() {
        super();
    }

    public AccessException(String message) {
        super(message);
    }
}
