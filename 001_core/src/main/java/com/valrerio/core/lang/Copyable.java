package com.valrerio.core.lang;

/**
 * 可复制的对象
 *
 * @param <T> 复制结果的类型
 */
public interface Copyable<T> {
    /**
     * 复制当前对象
     *
     * @return 复制的对象
     */
    T copy();
}
