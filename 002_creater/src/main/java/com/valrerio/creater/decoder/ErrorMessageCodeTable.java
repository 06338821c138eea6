/*
 * Acts as a code table that decodes every value either to one fixed error item or to a CodeItem
 * that echoes the value. fillInternal is empty, so nothing is ever loaded. An attached
 * TraceException takes over the reported message. setScene logs that exception through a
 * ScenePackageException, or else writes a warning to the current trace.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.sys.ScenePackageException;

/**
 * 这是一个报错编码表。
 * 用于默认提示一个出错消息。
 */
public class ErrorMessageCodeTable extends CodeTable {
    private String errorMessage;
    private IDecoderItem errorMessageItem;
    private boolean returnErrorMessage;
    private TraceException traceException;
    private String regName;

    /**
     * 这是一个报错编码表。
     * 用于默认提示一个出错消息。
     *
     * @param regName            代码登记名称
     * @param errorMessage       错误提示
     * @param returnErrorMessage 是否返回错误提示
     */
    public ErrorMessageCodeTable(String regName, String errorMessage, boolean returnErrorMessage) {
        this.errorMessage = errorMessage;
        // The error item is built once and shared by every decode call.
        this.errorMessageItem = new ErrorMessageItem(errorMessage);
        this.returnErrorMessage = returnErrorMessage;
        this.regName = regName;
    }

    /**
     * 报错内部处理方法
     *
     * @param codeValue     编码值
     * @param codeArguments 代码类型
     * @return 报错信息
     */
    @Override
    protected IDecoderItem decodeInternal(String codeValue, Object... codeArguments) {
        // When enabled, every value decodes to the same shared error item. Otherwise a new
        // CodeItem uses the value as both code and name, so "01" gives value "01" and name "01".
        if (this.returnErrorMessage) {
            return this.errorMessageItem;
        }
        return new CodeItem(codeValue, codeValue);
    }

    /**
     * 获取代码登记名称
     */
    @Override
    public String getRegName() {
        return this.regName;
    }

    /**
     * 异常对象。
     * 一般为跟踪栈，用于一些其他异常跟踪等。
     */
    public TraceException getTraceException() {
        return traceException;
    }

    /**
     * 异常对象。
     * 一般为跟踪栈，用于一些其他异常跟踪等。
     */
    public void setTraceException(TraceException traceException) {
        this.traceException = traceException;
    }

    /**
     * @param traceException 异常对象。
     *                       一般为跟踪栈，用于一些其他异常跟踪等。
     * @return 错误编码表对象
     */
    public ErrorMessageCodeTable trace(TraceException traceException) {
        // Returns this, so trace can be chained straight onto the constructor.
        this.setTraceException(traceException);
        return this;
    }

    /**
     * 设置代码对应的场景
     */
    public void setScene(String scene, SceneContext context) {
        // A traced exception is wrapped with the scene and context and logged through it. Without
        // one, only a warning with the current message is written.
        if (this.traceException != null) {
            new ScenePackageException(scene, context, this.traceException).logToTrace();
        } else {
            BaseApplication.getCurrentTrace().warn(this.getErrorMessage());
        }
    }

    /**
     * 获取报错信息
    */
    public String getErrorMessage() {
        // The traced exception's message takes precedence over the constructor's message.
        if (this.traceException != null) {
            return this.traceException.getMessage();
        } else {
            return this.errorMessage;
        }
    }

    /**
     * 默认都不填充。
     *
     * @param codeType 代码类型
     */
    @Override
    protected void fillInternal(Object... codeType) {


    }
}
