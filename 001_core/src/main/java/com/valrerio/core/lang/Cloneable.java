package com.valrerio.core.lang;

/**
 * 可复制的对象(通过clone实现)
 *
 * @param <T> 复制结果的类型
 */
public interface Cloneable<T> {
    /**
     * 复制当前对象
     *
     * @return 复制的对象
     */
    T copy();
}
