/*
 * Named parameter of a custom front-end script event, whose value is an expression item read as an
 * object element in the DataNew namespace. copy and equality both cover the name and the value.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 前端自定义js事件的参数
 */
public class JavaScriptParam extends BaseCopyConfig<JavaScriptParam> {
    @SimpleAttribute
    private String name;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem value;

    /**
     * 参数名
     *
     * @return 参数名
     */
    public String getName() {
        return name;
    }

    /**
     * 参数值
     *
     * @return 参数值表达式
     */
    public JuelConfigItem getValue() {
        return value;
    }

    @Override
    public JavaScriptParam copy() {
        // super.copy supplies the new instance; value is then reassigned from
        // CopyUtils.copyObject, so the result does not keep whatever value reference super.copy
        // left in place.
        JavaScriptParam res = super.copy();
        res.value = CopyUtils.copyObject(value);
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        JavaScriptParam that = (JavaScriptParam) o;
        return Objects.equals(name, that.name) && Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
