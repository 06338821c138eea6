/*
 * Holds two configuration attributes, an enable flag and an HTML field name, exposed read-only
 * through getters; equality and hashing use exactly these two values, so equal configurations also
 * hash alike.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class HtmlExpressionModeConfig extends BaseCopyConfig<HtmlExpressionModeConfig> {

    @SimpleAttribute
    private boolean enable;

    @SimpleAttribute
    private String htmlFieldName;

    public boolean isEnable() {
        return enable;
    }

    public String getHtmlFieldName() {
        return htmlFieldName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HtmlExpressionModeConfig that = (HtmlExpressionModeConfig) o;
        // Objects.equals treats two null field names as equal, so two configs that both lack a
        // field name match when their flags match.
        return enable == that.enable &&
                Objects.equals(htmlFieldName, that.htmlFieldName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, htmlFieldName);
    }
}
