package com.valrerio.core.sys;

import java.io.Serializable;

/** 配置数据对象生成器 */
public interface IConfigCreator<T> extends Serializable, Cloneable {
    /**
     * 创建新的配置数据对象
     *
     * @param initValues 初始化对象
     * @return 配置数据对象
     */
    public abstract T createObject(Object... initValues);
}
