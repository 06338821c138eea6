/*
 * Raised when a resource has no message for a key.
 */
package com.valrerio.core.exception;

/** 消息资源中没有找到指定键的消息 */
public class NoMessageException extends MessageLoadException {

    public NoMessageException(String message, Throwable cause) {
        super(message, cause);
    }
}
