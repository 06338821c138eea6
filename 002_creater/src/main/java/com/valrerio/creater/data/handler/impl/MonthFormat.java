/*
 * Wraps one date-format string taken from element text, such as a year-and-month pattern, and
 * gives value equality on that string.
 */
package com.valrerio.creater.data.handler.impl;

import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 月份的格式，如{@code <dn:Format>yyyyMM</dn:Format>}
 */
public class MonthFormat extends BaseCopyConfig<MonthFormat> {
    /**
     * 日期格式串
     */
    @TextContent
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Uses an exact class match plus a null-safe string comparison: two instances with null
     * content are equal, and both hash to 0 through Objects.hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(content, ((MonthFormat) o).content);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(content);
    }
}
