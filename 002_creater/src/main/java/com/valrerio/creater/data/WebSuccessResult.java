/*
 * A success result carrying an ActionResultData, a new-window flag, an alert message, extra string
 * attributes and the current request's trace entries. The constructors build result from a message
 * or from a page style and URL; the no-argument one leaves it null. Subclasses can replace result
 * through the protected setter.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.trace.LogTraceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebSuccessResult类描述 成功结果集
 */
public class WebSuccessResult implements IWebResult {

    @ObjectElement
    private ActionResultData result;

    /**
     * Serialized as its original boolean type, per the useOriginType setting.
     */
    @SimpleAttribute(useOriginType = true)
    private boolean newWindow;
    @SimpleAttribute
    private String alertMessage;
    @Dictionary
    private Map<String, String> expandAttributes;
    @ObjectElement(namingRule = NamingRule.Camel, isMultiple = true, collectionType = ArrayList.class, objectType = DefaultLogTraceInfo.class)
    private List<LogTraceInfo> logInfo;

    public WebSuccessResult() {
        // result stays null unless a subclass calls setResult.
        logInfo = BaseApplication.getBase().getBaseVariable().getCurrentTrace().getTraceInfoList();
    }

    public WebSuccessResult(String message) {
        result = ActionResultData.createSuccessResult(message);
        logInfo = BaseApplication.getBase().getBaseVariable().getCurrentTrace().getTraceInfoList();
    }

    /**
     * @param pageType
     * @param url
     * @Methodname WebSuccessResult
     */
    public WebSuccessResult(DestPageStyle pageType, String url) {
        // The page style and URL go straight into the success ActionResultData.
        result = ActionResultData.createSuccessResult(pageType, url);
        logInfo = BaseApplication.getBase().getBaseVariable().getCurrentTrace().getTraceInfoList();
    }

    /**
     * @return the newWindow
     */
    public final boolean isNewWindow() {
        return newWindow;
    }

    /**
     * @param newWindow the newWindow to set
     */
    public final void setNewWindow(boolean newWindow) {
        this.newWindow = newWindow;
    }

    /**
     * @return the alertMessage
     */
    public final String getAlertMessage() {
        return alertMessage;
    }

    /**
     * @param alertMessage the alertMessage to set
     */
    public final void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    /**
     * @return the result
     */
    public final ActionResultData getResult() {
        return result;
    }

    /**
     * @param result the result to set
     */
    protected final void setResult(ActionResultData result) {
        this.result = result;
    }

    /**
     * @return the logInfo
     */
    public List<LogTraceInfo> getLogInfo() {
        return logInfo;
    }

    /**
     * @Methodname setAttribute
     */
    public final WebSuccessResult setAttribute(String name, String value) {
        // The attribute map is created on first use, and each call returns this so several
        // attributes can be chained. Setting an existing name overwrites its value.
        if (expandAttributes == null) {
            expandAttributes = new HashMap<String, String>();
        }
        expandAttributes.put(name, value);
        return this;
    }
}
