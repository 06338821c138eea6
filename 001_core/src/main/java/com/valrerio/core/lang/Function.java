package com.valrerio.core.lang;

/**
 * 单参数的函数
 *
 * @param <P> 参数类型
 * @param <R> 返回类型
 */
@FunctionalInterface
public interface Function<P, R> {
    /**
     * 执行函数
     *
     * @param parameter 参数
     * @return 结果
     */
    R call(P parameter);
}
