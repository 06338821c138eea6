/*
 * Holds a name and value appended to an operation address. The name is a required attribute, and
 * the value is element text that may hold an expression, stored here unevaluated.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 操作地址上附加的查询串，如{@code <dn:AdditionQueryString Name="Type">${row.getValue('Type')}</dn:AdditionQueryString>}
 */
public class AdditionQueryString extends BaseCopyConfig<AdditionQueryString> {
    /**
     * 参数名
     */
    @SimpleAttribute(required = true)
    private String name;

    /**
     * 参数值(可以是表达式)
     */
    @TextContent
    private String content;

    /**
     * 获取参数名
     *
     * @return 参数名
     */
    public String getName() {
        return name;
    }

    /**
     * 获取参数值
     *
     * @return 参数值
     */
    public String getContent() {
        return content;
    }

    /**
     * Compares the raw name and content text null-safely, so two entries with the same expression
     * are equal whatever it evaluates to.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdditionQueryString that = (AdditionQueryString) o;
        return Objects.equals(name, that.name) && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, content);
    }
}
