package com.valrerio.core.trace;

/**
 * 追踪日志场景定义接口
 *
 */
public interface ISceneDefine {

    /**
     * 获取场景名称
     *
     * @return
     */
    public String getSceneName();
}
