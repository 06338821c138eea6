package com.valrerio.core.trace;

import com.valrerio.core.log.Level;

/**
 * 日志场景标题加载程序
 *
 * 主要用于根据日志追踪场景来获取标题，生产日志信息
 *
 */
public interface ISceneTitleTranslator {

    /**
     * 根据场景信息获取场景名称
     *
     * @param sceneInfo 场景信息
     * @param level     日志级别
     * @return 返回场景名称
     */
    public String getSceneTitle(SceneInfo sceneInfo, Level level);
}
