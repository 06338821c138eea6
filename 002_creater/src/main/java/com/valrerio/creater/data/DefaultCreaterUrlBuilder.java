/*
 * Fluent builder that collects a module creator, a page, a source and query-string text, then
 * formats them into a relative address starting with ~/. The setters for module creator, page and
 * source reject empty input. Query text builds up across calls in one StringBuilder, which build
 * reads at the end.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;

import java.util.Map;

public class DefaultCreaterUrlBuilder implements ICreaterUrlBuilder {
    private String moduleCreator;
    private String page;
    private String source;
    private StringBuilder queryString;

    @Override
    public ICreaterUrlBuilder moduleCreator(String value) {
        AssertKit.hasText(value, "moduleCreator不能为空");
        this.moduleCreator = value;
        return this;
    }

    @Override
    public ICreaterUrlBuilder page(String value) {
        AssertKit.hasText(value, "page不能为空");
        this.page = value;
        return this;
    }

    @Override
    public ICreaterUrlBuilder page(PageStyle value) {
        AssertKit.notNull(value);
        // A page given as an enum uses its constant name in lower case.
        this.page = value.name().toLowerCase();
        return this;
    }

    @Override
    public ICreaterUrlBuilder page(IPageStyle value) {
        AssertKit.notNull(value);
        this.page = value.getStyle().name().toLowerCase();
        return this;
    }

    @Override
    public ICreaterUrlBuilder source(String value) {
        AssertKit.hasText(value, "source不能为空");
        this.source = value;
        return this;
    }

    @Override
    public ICreaterUrlBuilder queryString(String value) {
        if (StringKit.isEmpty(value)) {
            return this;
        }
        if (queryString == null) {
            queryString = new StringBuilder();
        }
        // 拼接时保证参数之间只有一个 '&'
        if (queryString.length() > 0) {
            // With a=1& held, &b=2 drops its leading & to give a=1&b=2. With a=1 held, b=2 gets a
            // separator to give a=1&b=2. Other combinations are appended as they are, and a
            // one-character value skips both adjustments because of the length check.
            if (queryString.charAt(queryString.length() - 1) == '&' && value.length() > 1 && value.charAt(0) == '&') {
                queryString.append(value.substring(1));
            } else if (queryString.charAt(queryString.length() - 1) != '&' && value.length() > 1 && value.charAt(0) != '&') {
                queryString.append('&').append(value);
            } else {
                queryString.append(value);
            }
        } else {
            queryString.append(value);
        }
        return this;
    }

    @Override
    public ICreaterUrlBuilder queryString(Map<String, String> value) {
        if (CollectionKit.isNotEmpty(value)) {
            if (queryString == null) {
                queryString = new StringBuilder();
            }

            for (Map.Entry<String, String> e : value.entrySet()) {
                // Entries with an empty key or value are skipped. Kept pairs are appended as
                // key=value with no encoding, and an & goes before each one when text is already
                // present.
                if (StringKit.isEmpty(e.getKey()) || StringKit.isEmpty(e.getValue())) {
                    continue;
                }
                if (queryString.length() > 0) {
                    queryString.append("&");
                }
                queryString.append(e.getKey()).append("=").append(e.getValue());
            }
        }
        return this;
    }

    @Override
    public ICreaterUrlBuilder sendValue(Map<String, String> value) {
        return this;
    }

    @Override
    public ICreaterUrlBuilder encrypt(boolean value) {
        return this;
    }

    public String getModuleCreator() {
        return moduleCreator;
    }

    public String getPage() {
        return page;
    }

    public String getSource() {
        return source;
    }

    public StringBuilder getQueryString() {
        return queryString;
    }

    @Override
    public String build() {
        // With module m, page list, source s and query a=1 this gives ~/m/list/!s?a=1. Unset parts
        // print as null. A query buffer that exists but is empty still adds a bare ?, for example
        // after a map whose entries were all skipped.
        return String.format("~/%s/%s/!%s%s", moduleCreator, page, source, queryString == null ? "" : String.format("?%s", queryString));
    }
}
