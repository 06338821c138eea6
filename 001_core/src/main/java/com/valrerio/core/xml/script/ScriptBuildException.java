/*
 * Exception for script build errors, built from a message or a message and cause; getMessageFormat
 * returns null rather than a format.
 */
package com.valrerio.core.xml.script;

import com.valrerio.core.exception.BasicException;

public class ScriptBuildException extends BasicException {

    public ScriptBuildException(String message) {
        super(message);
    }

    public ScriptBuildException(String detailMessage,
                                Throwable throwable) {
        super(detailMessage, throwable);
    }

    @Override
    public String getMessageFormat() {
        return null;
    }

}
