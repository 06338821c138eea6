package com.valrerio.core.trace;

import cn.hutool.core.builder.Builder;

/**
 * 追踪日志详细信息生产构造器
 *
 * 该接口主要用于需要进行追踪日志的详细信息延迟加载的情况。
 * 一般情况下，延迟加载的详细信息是系统处理成本比较高的信息
 *
 */
public interface IDetailInfoBuilder extends Builder<String> {

    /**
     * 延迟构建详细信息
     *
     * @return
     */
    @Override
    public String build();
}
