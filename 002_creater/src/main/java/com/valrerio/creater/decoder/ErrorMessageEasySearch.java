/*
 * Works as the EasySearch counterpart of the error code table. When returnErrorMessage is set,
 * decode, search and searchByName all answer with one shared error item. Otherwise decode echoes
 * the value and both searches return null. Trace handling, setScene and getErrorMessage behave as
 * in the error code table. Because getRegName is overridden, the base class's annotation lookup is
 * not needed.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.sys.ScenePackageException;

import java.util.Arrays;
import java.util.List;

/**
 * 这是一个报错简单查找项目。
 * 用于默认提示一个出错消息。
 *

 */
public class ErrorMessageEasySearch extends EasySearch {

    private String errorMessage;
    private IDecoderItem errorMessageItem;
    private boolean returnErrorMessage;
    private TraceException traceException;
    private String regName;


    /**
     * 这是一个报错简单查找。
     * 用于默认提示一个出错消息。
     *
     * @param regName            代码登记名称
     * @param errorMessage       错误提示
     * @param returnErrorMessage 是否返回错误提示
     */
    public ErrorMessageEasySearch(String regName, String errorMessage, boolean returnErrorMessage) {
        // A null, empty or blank message fails construction with the given text.
        AssertKit.hasText(errorMessage, "EasySearch初始化失败，错误提示为空");

        this.errorMessage = errorMessage;
        this.errorMessageItem = new ErrorMessageItem(errorMessage);
        this.returnErrorMessage = returnErrorMessage;
        this.regName = regName;
    }

    /**
     * 将一个值解码到一个解码项目中
     *
     * @param codeValue 编码值
     * @param codeType  代码类型
     * @return 解码项目
     */
    @Override
    public IDecoderItem decode(String codeValue, Object... codeType) {
        // Either the shared error item, or a new CodeItem whose code and name are both the input
        // value.
        if (this.returnErrorMessage) {
            return this.errorMessageItem;
        } else {
            return new CodeItem(codeValue, codeValue);
        }
    }

    /**
     * 获取登记名称
     *
     * @return
     */
    @Override
    public String getRegName() {
        // Replaces the base lookup, which would fail for lack of an attached attribute.
        return this.regName;
    }

    /**
     * <para>
     * 获取简单搜索集合，一般用于解码项目不直接存在于数据库中的，满足不了IDecoderSearch接口的需求。
     * 或者是实现起来非常困难的。
     * </para>
     *
     * */
    @Override
    public Iterable<IDecoderItem> search(SearchField searchField, String searchValue, List<EasySearchRefField> refFields) {
        if (this.returnErrorMessage) {
            // Returns a one-element list holding the error item. The null branch is turned into an
            // empty array by the base cached search, which then records the key as a miss.
            return Arrays.asList(new IDecoderItem[]{this.errorMessageItem});
        } else {
            return null;
        }
    }

    /**
     * 根据关键字获取解码项目
     *
     * */
    @Override
    public IDecoderItem[] searchByName(String searchValue, Object... codeType) {

        // With exactly one item, checkName reports None and takes the error item's value. With
        // null it reports NotExist.
        if (this.returnErrorMessage) {
            return new IDecoderItem[]{this.errorMessageItem};
        } else {
            return null;
        }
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
     */
    public ErrorMessageEasySearch trace(TraceException traceException) {
        // Returns this, so the trace can be chained onto construction.
        this.setTraceException(traceException);
        return this;
    }

    /**
     * 设置代码对应的场景
     */
    public void setScene(String scene, SceneContext context) {
        // Either wraps the traced exception with the scene and logs it, or warns with the plain
        // message.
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
        // The traced exception's message replaces the constructor's message once one is set.
        if (this.traceException != null) {
            return this.traceException.getMessage();
        } else {
            return this.errorMessage;
        }
    }
}
