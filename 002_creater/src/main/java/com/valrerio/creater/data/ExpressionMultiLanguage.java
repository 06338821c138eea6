/*
 * Multi-language text with a content type that tells whether the text is a constant or an
 * expression. The no-argument constructor leaves the type at Constant.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.annotation.SimpleAttribute;

import java.util.Objects;

/**
 * 可为表达式的多语言文本，{@link #getContentType()} 说明文本是常量还是表达式
 */
public class ExpressionMultiLanguage extends MultiLanguageText {
    @SimpleAttribute
    private ContentType contentType = ContentType.Constant;

    /** 初始化类，供XML读取使用 */
    public ExpressionMultiLanguage() {
    }

    /**
     * 初始化类
     *
     * @param text        文本
     * @param contentType 文本的内容类型
     */
    public ExpressionMultiLanguage(String text, ContentType contentType) {
        super(text);
        this.contentType = contentType;
    }

    /**
     * 文本的内容类型
     *
     * @return 常量或表达式
     */
    public final ContentType getContentType() {
        return contentType;
    }

    @Override
    public boolean equals(Object o) {
        // Because && short-circuits, the cast only runs after super.equals has already matched o.
        return super.equals(o) && contentType == ((ExpressionMultiLanguage) o).contentType;
    }

    @Override
    public int hashCode() {
        // Combines the parent hash with the content type, consistent with equals checking both.
        return Objects.hash(super.hashCode(), contentType);
    }
}
