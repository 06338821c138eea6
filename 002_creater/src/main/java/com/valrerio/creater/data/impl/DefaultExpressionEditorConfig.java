/*
 * Expression editor settings: a value field name plus an optional HTML expression mode block.
 * Equality and hashing cover both.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class DefaultExpressionEditorConfig extends BaseCopyConfig<DefaultExpressionEditorConfig> {
    @SimpleAttribute
    private String valueField;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private HtmlExpressionModeConfig htmlExpressionMode;

    public String getValueField() {
        return valueField;
    }

    public HtmlExpressionModeConfig getHtmlExpressionMode() {
        return htmlExpressionMode;
    }

    @Override
    public DefaultExpressionEditorConfig copy() {
        // Only the mode config is copied again; valueField is an immutable String and can be
        // shared.
        DefaultExpressionEditorConfig res = super.copy();
        res.htmlExpressionMode = CopyUtils.copyObject(htmlExpressionMode);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DefaultExpressionEditorConfig that = (DefaultExpressionEditorConfig) o;
        return Objects.equals(valueField, that.valueField) && Objects.equals(htmlExpressionMode, that.htmlExpressionMode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(valueField, htmlExpressionMode);
    }
}
