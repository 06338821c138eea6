/*
 * Holds a hint text and whether it is a constant or an expression; toString returns the raw text,
 * so callers check the content type before evaluating it.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 提示文字，内容可以是常量或表达式
 */
public class ExpressionLanguageInfo extends BaseCopyConfig<ExpressionLanguageInfo> {
    /**
     * 内容的类型
     */
    @SimpleAttribute
    private ExpressionContentType contentType = ExpressionContentType.Constant;

    /**
     * 文字或表达式
     */
    @TextContent
    private String text;

    /**
     * 获取内容的类型
     *
     * @return 常量或表达式
     */
    public ExpressionContentType getContentType() {
        // Returns Constant when no attribute was given, through the field initializer.
        return contentType;
    }

    /**
     * 获取文字或表达式
     *
     * @return 文字
     */
    @Override
    public String toString() {
        // Returns null when no text was set.
        return text;
    }

    /**
     * Equality uses both the type and the text, so the same text stored as a constant and as an
     * expression is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ExpressionLanguageInfo that = (ExpressionLanguageInfo) o;
        return contentType == that.contentType && Objects.equals(text, that.text);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contentType, text);
    }
}
