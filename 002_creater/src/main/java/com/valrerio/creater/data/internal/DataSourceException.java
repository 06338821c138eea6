/*
 * Exception for data source failures, built from a message code, a cause, or both, all passed
 * straight to MessageLoadException.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.MessageLoadException;

public class DataSourceException extends MessageLoadException {
    public DataSourceException(String code) {
        super(code);
    }

    public DataSourceException(String code, Throwable cause) {
        super(code, cause);
    }
    public DataSourceException(Throwable cause) {
        super(cause);
    }
}
