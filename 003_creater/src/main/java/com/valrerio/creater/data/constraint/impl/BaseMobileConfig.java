/*
 * Abstract base for phone-number constraint creators. It holds a regular-expression pattern that
 * is marked as a simple attribute and exposed through a final getter.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;

import org.apache.commons.lang.NotImplementedException;

/**
 * 国内号码的约束
 *
 */
public abstract class BaseMobileConfig implements IConfigCreator<BaseConstraint> {
    /* 匹配的正则表达式 */
    @SimpleAttribute
    private String pattern;

    @Override
    public BaseConstraint createObject(Object... args) {
        throw new NotImplementedException();
    }

    /**
     * 获取匹配的正则表达式
     *
     * @return 匹配的正则表达式
     */
    public final String getPattern() {
        // The class has no setter, so this returns whatever was injected through the
        // SimpleAttribute marking, or null if nothing was set.
        return pattern;
    }
}
