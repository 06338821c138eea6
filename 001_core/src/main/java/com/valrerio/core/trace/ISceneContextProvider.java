package com.valrerio.core.trace;

/**
 * 场景上下文信息提供程序
 *
 */
public interface ISceneContextProvider {

    /**
     * 获取默认的场景上下文提供程序
     */
    NoneContextProvider NONE = new NoneContextProvider();

    /**
     * 获取指定名称的上下文属性
     *
     * @param key 上下文属性名
     * @return 返回对应名称的属性值
     */
    String getAttribute(final String key);

    /**
     * <b>为场景上下文添加属性</b><br>
     *
     * @param key   属性名
     * @param value 属性值
     * @return 上下文提供程序对象本身
     */
    ISceneContextProvider withAttribute(final String key, final String value);

    /**
     * 将上下文提供程序给中的上下文数据导出<br>
     * <p>
     * 该方法更建议在需要遍历上下文数据的情况下使用
     * </p>
     *
     * @return 场景上下文信息
     */
    SceneContext provide();
}
