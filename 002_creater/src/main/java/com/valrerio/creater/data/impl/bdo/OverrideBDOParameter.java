/*
 * Describes one named, typed parameter whose element text supplies its content, as in the example
 * where the RefField type names a field; all three parts are optional strings.
 */
package com.valrerio.creater.data.impl.bdo;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 可重写的解码参数，如{@code <dn:BDOParameter Name="dept" Type="RefField">DeptId</dn:BDOParameter>}
 */
public class OverrideBDOParameter extends BaseCopyConfig<OverrideBDOParameter> {
    @SimpleAttribute
    private String name;

    @SimpleAttribute
    private String type;

    @TextContent
    private String content;

    /**
     * 参数名
     *
     * @return 参数名
     */
    public String getName() {
        return name;
    }

    /**
     * 参数类型，如RefField表示内容是解码需要附加的字段
     *
     * @return 参数类型
     */
    public String getType() {
        return type;
    }

    /**
     * 参数内容
     *
     * @return 参数内容
     */
    public String getContent() {
        return content;
    }

    /**
     * Equality and hashing cover name, type and content together with null-safe comparison, so two
     * parameters that differ only in type stay distinct.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OverrideBDOParameter that = (OverrideBDOParameter) o;
        return Objects.equals(name, that.name) && Objects.equals(type, that.type)
                && Objects.equals(content, that.content);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type, content);
    }
}
