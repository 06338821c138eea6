/*
 * Constraint on a click action: pairs an expression, read as an element, with an alert message,
 * and gives value equality over both.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 点击行为的约束
 *
 */
public class ClickConstraint extends BaseCopyConfig<ClickConstraint> {
    /**
     * 约束的表达式
     */
    @SimpleElement(namespaceType = NamespaceType.DataNew)
    private String expression;
    /**
     * 提示消息
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private ExpressionLanguageInfo alertMessage;

    public String getExpression() {
        return expression;
    }

    public ExpressionLanguageInfo getAlertMessage() {
        return alertMessage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Equality needs the exact class and compares both fields with null-safe Objects.equals,
        // matching hashCode.
        ClickConstraint that = (ClickConstraint) o;
        return Objects.equals(expression, that.expression) && Objects.equals(alertMessage, that.alertMessage);
    }

    @Override
    public int hashCode() {
        return Objects.hash(expression, alertMessage);
    }
}
