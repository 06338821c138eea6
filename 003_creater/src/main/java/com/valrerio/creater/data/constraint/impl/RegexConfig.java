/*
 * Creates a constraint that matches a field's value against a configured regular expression. Both
 * the pattern and the error message shown when the value does not match are required simple
 * attributes. createObject passes them, with the located field, to RegexConstraint.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.constraint.RegexConstraint;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

/**
 * 正则表达式约束
 *
 */
@ConstraintConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-23", author = "jdoe", description = "按照指定的正则表达式进行校验")
public class RegexConfig implements IConfigCreator<BaseConstraint> {
    /* 数据格式不符合正则表达式所对应的错误提示 */
    @SimpleAttribute(required = true)
    private String message;

    /* 匹配的正则表达式 */
    @SimpleAttribute(required = true)
    private String pattern;

    /**
     * 数据格式不符合正则表达式所对应的错误提示
     *
     * @return 数据格式不符合正则表达式所对应的错误提示
     */
    public final String getMessage() {
        return message;
    }

    /**
     * 匹配的正则表达式
     *
     * @return 匹配的正则表达式
     */
    public final String getPattern() {
        return pattern;
    }

    @Override
    public BaseConstraint createObject(Object... args) {
        // The argument order is field, message, then pattern; both strings are passed unchanged,
        // and no pattern compilation happens in this class.
        return new RegexConstraint(ConstraintUtil.getFieldInfo(args), getMessage(), getPattern());
    }
}
