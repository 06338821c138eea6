/*
 * Holds one text read from an XML element's content and compares objects by that text.
 */
package com.valrerio.core.data;

import com.valrerio.core.sys.annotation.TextContent;

import java.util.Objects;

/**
 * 多语言文本，XML中以元素的文本内容保存，如{@code <dn:DisplayName>名称</dn:DisplayName>}
 */
public class MultiLanguageText {
    @TextContent
    private String text;

    /** 初始化类，供XML读取使用 */
    public MultiLanguageText() {
    }

    /**
     * 初始化类
     *
     * @param text 文本
     */
    public MultiLanguageText(String text) {
        this.text = text;
    }

    /**
     * 获取文本
     *
     * @return 文本
     */
    @Override
    public String toString() {
        // Returns null when no text was set.
        return text;
    }

    /**
     * 同类型且文本相同时相等(配置对象的equals用到)
     *
     * @param o 比较的对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object o) {
        // Requires the exact same class, so a subclass with equal text is not equal. Two null
        // texts are equal.
        return o != null && o.getClass() == getClass() && Objects.equals(text, ((MultiLanguageText) o).text);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(text);
    }
}
