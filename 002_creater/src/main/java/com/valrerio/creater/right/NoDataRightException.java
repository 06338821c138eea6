package com.valrerio.creater.right;

import com.valrerio.core.exception.BasicException;
import com.valrerio.core.toolkit.StringKit;

public class NoDataRightException extends BasicException {
    /**
     * Uses the default message.
     */
    public NoDataRightException() {
        this(null);
    }

    /**
     * Constructs a new exception with the specified detail message;
     * an empty message is replaced by the default one.
     *
     * @param message the detail message
     */
    public NoDataRightException(String message) {
        // A null or empty message falls back to the default text.
        super(StringKit.isEmpty(message)?"您没有权限操作此记录。":message, null);
    }

    public String getMessageFormat() {
        return null;
    }
}
