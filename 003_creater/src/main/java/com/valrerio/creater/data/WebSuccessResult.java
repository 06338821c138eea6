/*
 * Success payload for a web caller. It wraps an ActionResultData built from a message and carries
 * a newWindow flag and an optional alert message, which callers set after construction.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;

public class WebSuccessResult {

    @ObjectElement
    private ActionResultData result;

    @SimpleAttribute(useOriginType = true)
    private boolean newWindow;

    @SimpleAttribute
    private String alertMessage;

    /**
     * Leaves result null until a subclass calls setResult.
     */
    protected WebSuccessResult() {
    }

    /**
     * Builds the result through ActionResultData.createSuccessResult. newWindow starts false and
     * alertMessage starts null.
     */
    public WebSuccessResult(final String message) {
        this.result = ActionResultData.createSuccessResult(message);
    }

    public final boolean isNewWindow() {
        return newWindow;
    }

    public final void setNewWindow(final boolean newWindow) {
        this.newWindow = newWindow;
    }

    public final String getAlertMessage() {
        return alertMessage;
    }

    public final void setAlertMessage(final String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public final ActionResultData getResult() {
        return result;
    }

    protected final void setResult(final ActionResultData result) {
        this.result = result;
    }
}
