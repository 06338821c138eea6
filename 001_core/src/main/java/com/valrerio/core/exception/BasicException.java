/*
 * Base unchecked exception whose getMessage chooses among a subclass template, added parameters,
 * the constructor message and the cause.
 */
package com.valrerio.core.exception;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架异常的基类<br>
 * 消息由子类的消息模板({@link #getMessageFormat()}，String.format的%s模板)与{@link #addMessageParams(String...)}
 * 添加的参数组成：有参数时用参数填充模板；没有参数时使用构造时给出的消息，没有消息时使用模板；
 * 模板为null时使用构造时给出的消息，再没有时使用原因的描述
 */
public abstract class BasicException extends RuntimeException {
    private final List<String> messageParams = new ArrayList<>();

    protected BasicException() {
        super();
    }

    protected BasicException(String message) {
        super(message);
    }

    protected BasicException(String message, Throwable cause) {
        super(message, cause);
    }

    protected BasicException(Throwable cause) {
        // The explicit null message keeps getOriginMessage null. getMessage then falls through to
        // the template or the cause.
        super(null, cause);
    }

    /**
     * 获取消息的模板，不使用模板时返回null
     *
     * @return 消息的模板
     */
    protected abstract String getMessageFormat();

    /**
     * 添加填充消息模板的参数
     *
     * @param params 参数
     */
    protected final void addMessageParams(String... params) {
        for (String param : params) {
            // Parameters build up across calls and are never cleared.
            messageParams.add(param);
        }
    }

    /**
     * 获取构造时给出的原始消息
     *
     * @return 原始消息
     */
    public final String getOriginMessage() {
        return super.getMessage();
    }

    @Override
    public String getMessage() {
        String format = getMessageFormat();
        String origin = getOriginMessage();
        // Parameters beat the constructor message: the template "missing %s" with "id" gives
        // "missing id". A template with fewer %s than parameters ignores the extra ones.
        if (format != null && !messageParams.isEmpty()) {
            return String.format(format, messageParams.toArray());
        }
        if (origin != null) {
            return origin;
        }
        if (format != null) {
            return format;
        }
        // Last resort: the cause's text, or null when there is no cause.
        return getCause() == null ? null : getCause().toString();
    }
}
