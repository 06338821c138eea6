package com.valrerio.creater.sys;

import cn.hutool.core.clone.CloneRuntimeException;

/**
 * 可复制的配置基类，{@link #copy()} 通过 clone 得到浅拷贝，子类在其上复制自己的引用字段
 *
 * @param <T> 配置类型
 */
public abstract class BaseCopyConfig<T> implements IObjectStoreAndCopy<T>, Cloneable {
    private static final long serialVersionUID = 1L;

    /**
     * 配置对应字段的昵称，按字段配置的子类覆盖
     *
     * @return 字段昵称，默认为null
     */
    public String getNickName() {
        return null;
    }

    /**
     * 复制当前配置
     *
     * @return 配置的拷贝
     */
    @Override
    @SuppressWarnings("unchecked")
    public T copy() {
        try {
            return (T) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new CloneRuntimeException(e);
        }
    }
}
