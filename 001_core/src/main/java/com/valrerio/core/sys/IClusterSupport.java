package com.valrerio.core.sys;

/**
 * 同步数据接口
 *
 */
public interface IClusterSupport<T> {
    /**
     * 是否需要同步数据
     */
    public boolean isSync();

    /**
     * 执行同步数据
     *
     * @return 同步后的配置
     */
    public T sync();
}
