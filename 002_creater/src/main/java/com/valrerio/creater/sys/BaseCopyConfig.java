package com.valrerio.creater.sys;

import com.valrerio.core.lang.CopySupport;

/**
 * 可复制的配置基类，{@link #copy()}（{@link CopySupport}）通过 clone 得到浅拷贝，子类在其上复制自己的引用字段
 *
 * @param <T> 配置类型
 */
public abstract class BaseCopyConfig<T> extends CopySupport<T> implements IObjectStoreAndCopy<T> {
    private static final long serialVersionUID = 1L;

    /**
     * 配置对应字段的昵称，按字段配置的子类覆盖
     *
     * @return 字段昵称，默认为null
     */
    public String getNickName() {
        return null;
    }
}
