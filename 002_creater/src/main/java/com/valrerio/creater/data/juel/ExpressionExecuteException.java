/*
 * Exception for a failed expression evaluation. It keeps the expression text and the expected
 * result type, and builds its message from the expression and the cause's message.
 */
package com.valrerio.creater.data.juel;

import com.valrerio.core.exception.BasicException;
import com.valrerio.core.toolkit.StringKit;

public class ExpressionExecuteException extends BasicException {
    private final String expression;
    private final Class<?> expectType;

    public ExpressionExecuteException(String expression, Class<?> expectType, Throwable cause) {
        this.expression = expression;
        this.expectType = expectType;
        addMessageParams(expression);
        // A null cause, or a cause whose message StringKit.isNotEmpty rejects, yields the
        // unknown-reason text as the second message parameter.
        String causeMessage = null;
        if (cause != null) {
            causeMessage = cause.getMessage();
        }

        // 添加异常参数
        if (StringKit.isNotEmpty(causeMessage)) {
            addMessageParams("，原因:" + causeMessage);
        } else {
            addMessageParams("，未知原因导致");
        }
    }

    public final String getExpression() {
        return expression;
    }

    public final Class<?> getExpectType() {
        return expectType;
    }

    @Override
    public String getMessageFormat() {
        return "表达式%s执行出错%s";
    }
}
