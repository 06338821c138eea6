/*
 * Carries the outcome of an action: its result kind, a message, an optional redirect URL with a
 * page style, and an error code. The static factories fix the result kind. addToDataSet turns this
 * single object into a table through DataSetObjectUtil and appends that table to the given data
 * set. The table name comes from the application setting read through getIfAppStarted, with
 * "ActionResult" as the fallback.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.collect.Lists;

/**
 * 行为执行结果
 */
public class ActionResultData {
    @SimpleAttribute
    private String message;


    @SimpleAttribute
    private String redirectUrl;

    @SimpleAttribute
    private DestPageStyle urlType;

    /**
     * error code
     */
    @SimpleAttribute
    private String errorCode;

    /**
     * Passes the fallback "ActionResult" together with the setting lookup, so callers always get a
     * table name.
     */
    private static String getTableName(){
        return BaseApplication.getBase().getIfAppStarted(app->app.getAppSetting().getActionResultName(),
                "ActionResult");
    }

    /**
     * Leaves result null; every other constructor rejects a null result through AssertKit.
     */
    public ActionResultData() {
    }

    /**
     * Private and used only by the static factories, so their results keep redirectUrl and urlType
     * null.
     */
    private ActionResultData(ActionResult result, String message) {
        AssertKit.notNull(result);
        this.message = message;
        this.result = result;
    }

    /**
     * 自定义构造函数
     */
    public ActionResultData(ActionResult result,String message,DestPageStyle type,String redirectUrl){
        AssertKit.notNull(result);
        this.message=message;
        this.redirectUrl=redirectUrl;
        this.urlType=type;
        this.result=result;
    }

    @SimpleAttribute
    private ActionResult result;


    public static final String OP_SUCCESS_CODE = "101";
    public static final String OP_FAIL_CODE = "102";

    public static ActionResultData createSuccessResult(String message) {
        return new ActionResultData(ActionResult.Success, message);
    }

    public static ActionResultData createSuccessResult(DestPageStyle pageType, String url) {
        // The message is the fixed text "RedirectTo" and the result stays Success; the target goes
        // into redirectUrl and urlType.
        return new ActionResultData(ActionResult.Success, "RedirectTo", pageType, url);
    }

    public static ActionResultData createRedirectResult(String url) {
        // The URL is stored in the message field, not in redirectUrl, so getRedirectUrl returns
        // null for this result.
        return new ActionResultData(ActionResult.Redirect, url);
    }

    public static ActionResultData createErrorResult(String message) {
        return new ActionResultData(ActionResult.Error, message);
    }
    public static ActionResultData createFailResult(String message) {
        return new ActionResultData(ActionResult.Fail, message);
    }

    /**
     * 错误码
     */
    public String getErrorCode() {
        return errorCode;
    }

    /**
     * 错误码
     *
     * @param errorCode
     */
    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public final String getMessage() {
        return message;
    }

    public final ActionResult getResult() {
        return result;
    }

    public final String getRedirectUrl() {
        return redirectUrl;
    }
    public final DestPageStyle getUrlType() {
        return urlType;
    }
    public final void addToDataSet(DataSet dataSet) {
        AssertKit.notNull(dataSet);
        // The object is wrapped in a one-element list, so the created table holds only this
        // result.
        DataTable table = DataSetObjectUtil.createTable(Lists.newArrayList(this), getTableName());
        dataSet.getTables().add(table);
    }
}
