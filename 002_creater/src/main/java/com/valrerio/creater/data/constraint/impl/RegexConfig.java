/*
 * Holds a pattern and a message for a regular-expression check and passes both to RegexConstraint
 * for the current field. Equality depends on the exact text of both strings.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.RegexConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 按照指定的正则表达式进行校验<br>
 * 创建日期：2016/12/23 <br>
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew,
    createDate = "2016-12-23",
    author = "dev_b",
    description = "按照指定的正则表达式进行校验")
public class RegexConfig extends BaseCopyConfig<RegexConfig> implements IConfigCreator<BaseConstraint> {

    /**
     * Required text handed to RegexConstraint together with the pattern.
     */
    @SimpleAttribute(required = true)
    private String message;

    /**
     * Required and kept as raw text; nothing in this class compiles or validates it.
     */
    @SimpleAttribute(required = true)
    private String pattern;

    /**
     * 获取message属性的值
     *
     * @return 属性message的值
     */
    public final String getMessage() {
        return message;
    }

    /**
     * 获取pattern属性的值
     *
     * @return 属性pattern的值
     */
    public final String getPattern() {
        return pattern;
    }

    @Override
    public BaseConstraint createObject(Object... args) {
        // The message comes before the pattern in this call. Because both are String, swapping
        // them would still compile but would exchange the two values.
        return new RegexConstraint(ConstraintUtil.getFieldInfo(args), this.getMessage(), this.getPattern());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RegexConfig that = (RegexConfig) o;
        // Both strings must match exactly. Patterns with the same meaning but different text, such
        // as \d and [0-9], make two configs unequal.
        return Objects.equals(message, that.message) &&
                Objects.equals(pattern, that.pattern);
    }

    @Override
    public int hashCode() {
        return Objects.hash(message, pattern);
    }
}
