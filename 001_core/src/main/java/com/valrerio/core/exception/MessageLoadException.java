/*
 * Unchecked base for failures loading messages from a resource.
 */
package com.valrerio.core.exception;

/** 由消息资源加载消息的异常的基类 */
public class MessageLoadException extends RuntimeException {

    public MessageLoadException(String message) {
        super(message);
    }

    public MessageLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public MessageLoadException(Throwable cause) {
        super(cause);
    }
}
