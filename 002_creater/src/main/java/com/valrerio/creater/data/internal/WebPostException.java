/*
 * Carries a message plus per-field error details to the client side. The field list starts empty
 * and is filled only by the constructors that take a FieldErrorInfo or an Iterable.
 * createErrorResult turns the message and those fields into a WebErrorResult.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.BasicException;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.WebErrorResult;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * 面向客户端抛出的异常，能够附带相应的字段错误信息
  */
public class WebPostException extends BasicException {

    public String getMessageFormat() {
        return null;
    }

    private final List<FieldErrorInfo> errorFields = new ArrayList<>();

    public WebPostException(String message) {
        // The cast selects the (String, Throwable) superclass constructor, with no cause.
        super(message, (Throwable) null);
    }

    public WebPostException(final String message, final Exception e) {
        super(message, e);
    }

    public WebPostException(final String message, final FieldErrorInfo errorField) {
        // Wraps the single field in a one-element list and reuses the Iterable constructor.
        this(message, Lists.newArrayList(errorField));
    }

    public WebPostException(final String message, final Iterable<FieldErrorInfo> errorFields) {
        this(message);
        // The list is already empty at this point, so the given fields end up as the only entries.
        this.errorFields.clear();
        Iterables.addAll(this.errorFields, errorFields);
    }

    /**
     * 根据{@link #getMessage()} 获取当前消息和{@link #errorFields}产生错误响应
     *
     * @return 当前异常的相关信息
     */
    public final WebErrorResult createErrorResult() {
        final WebErrorResult result = new WebErrorResult(this.getMessage());
        if (this.errorFields != null) {
            for (final FieldErrorInfo item : this.errorFields) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // Joins the fields with an ASCII comma, whereas toCurrentStackString uses the full-width
        // comma and leaves out the superclass text.
        return super.toString() + "明细:" + StringKit.toString(this.errorFields, ",");
    }

    public String toCurrentStackString() {
        return StringKit.toString(this.errorFields, "，");
    }
}
