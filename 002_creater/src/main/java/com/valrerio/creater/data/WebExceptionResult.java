/*
 * Describes a failed or redirected action for display. It carries the ActionResultData, a required
 * error path, optional alert type, title and log path, exception details, extra string attributes,
 * and the current request's trace entries. The constructors build result from the message
 * according to an ActionResult. setExceptionData and setExceptionAttribute replace the whole
 * attribute map, while setAttribute adds to it.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ExceptionData;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.trace.LogTraceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebExceptionResult类描述 异常信息展示结果集
 */
public class WebExceptionResult implements IWebResult {

    @ObjectElement
    private ActionResultData result;
    @SimpleElement
    private AlertType alertType;
    @SimpleElement
    private String title;
    @SimpleElement
    private String errorPath;
    @SimpleElement
    private String logPath;

    @ObjectElement
    private ExceptionData exceptionData;

    @Dictionary
    private Map<String, String> expandAttributes;

    @ObjectElement(namingRule = NamingRule.Camel, isMultiple = true, collectionType = ArrayList.class, objectType = DefaultLogTraceInfo.class)
    private List<LogTraceInfo> logInfo;

    /**
     * @Methodname WebExceptionResult
     */
    public WebExceptionResult(String message) {
        // Uses the literal "ignore" as the error path, so notEmpty in the next constructor passes.
        this("ignore", message);
    }

    /**
     * @Methodname WebExceptionResult
     */
    public WebExceptionResult(String errorPath, String message) {
        // An empty error path fails here before result is built.
        AssertKit.notEmpty(errorPath);
        this.result = ActionResultData.createFailResult(message);
        this.errorPath = errorPath;
        logInfo = BaseApplication.getBase().getBaseVariable().getCurrentTrace().getTraceInfoList();
    }

    /**
     * @Methodname WebExceptionResult
     */
    public WebExceptionResult(String errorPath, String message, ActionResult result) {
        AssertKit.notEmpty(errorPath);
        // Only Fail and Redirect are accepted; every other value throws. A null result throws a
        // NullPointerException from the enum switch.
        switch (result) {
            case Fail:
                this.result = ActionResultData.createFailResult(message);
                break;
            case Redirect:
                this.result = ActionResultData.createRedirectResult(message);
                break;
            default:
                throw new UnsupportedOperationException();
        }
        this.errorPath = errorPath;
        logInfo = BaseApplication.getBase().getBaseVariable().getCurrentTrace().getTraceInfoList();
    }

    /**
     * @Methodname WebExceptionResult
     */
    public WebExceptionResult(String errorPath, String message, ActionResult result, String errorCode) {
        // The delegated constructor either assigns this.result or throws, so result is never null
        // when the error code is set.
        this(errorPath, message, result);
        this.result.setErrorCode(errorCode);
    }

    /**
     * @Methodname setAttribute
     */
    public final WebExceptionResult setAttribute(String name, String value) {
        // The map is created on first use. Returning this lets calls be chained, as in
        // setAttribute("a","1").setAttribute("b","2").
        if (expandAttributes == null) {
            expandAttributes = new HashMap<String, String>();
        }
        expandAttributes.put(name, value);
        return this;
    }

    /**
     * @return the alertType
     */
    public AlertType getAlertType() {
        return alertType;
    }

    /**
     * @param alertType the alertType to set
     */
    public void setAlertType(AlertType alertType) {
        this.alertType = alertType;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public final ActionResultData getResult() {
        return result;
    }

    public final String getErrorPath() {
        return errorPath;
    }

    /**
     * @return the exceptionData
     */
    public ExceptionData getExceptionData() {
        return exceptionData;
    }

    /**
     * @param exceptionData the exceptionData to set
     */
    public void setExceptionData(ExceptionData exceptionData) {
        this.exceptionData = exceptionData;
        // Replaces expandAttributes with the exception's own map, dropping values added earlier
        // with setAttribute. Later setAttribute calls write into that map. A null exceptionData
        // throws here.
        this.expandAttributes = exceptionData.getAttributes();

    }

    /**
     * @Methodname setExceptionAttribute
     * @Description 传递exceptionAttribute信息
     */
    public void setExceptionAttribute(Map<String, String> attribute) {
        // Also replaces the map outright. A null argument makes the next setAttribute start a new
        // empty map.
        this.expandAttributes = attribute;
    }

    /**
     * @return the logPath
     */
    public String getLogPath() {
        return logPath;
    }

    /**
     * @param logPath the logPath to set
     */
    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public List<LogTraceInfo> getLogInfo() {
        return logInfo;
    }
}
