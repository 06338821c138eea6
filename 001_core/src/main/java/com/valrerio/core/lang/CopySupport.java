/*
 * Gives subclasses a shallow copy through Object.clone: fields are shared, not duplicated.
 */
package com.valrerio.core.lang;

import cn.hutool.core.clone.CloneRuntimeException;

/**
 * 复制支持类，子类继承后即可通过{@link #copy()}得到浅复制的对象
 *
 * @param <T> 子类的类型
 */
public abstract class CopySupport<T> implements com.valrerio.core.lang.Cloneable<T>, java.lang.Cloneable {

    /**
     * 以Object.clone()浅复制当前对象
     *
     * @return 复制的对象
     */
    @Override
    @SuppressWarnings("unchecked")
    public T copy() {
        try {
            return (T) super.clone();
        } catch (CloneNotSupportedException e) {
            // The checked clone error is rethrown as hutool's runtime exception.
            throw new CloneRuntimeException(e);
        }
    }
}
