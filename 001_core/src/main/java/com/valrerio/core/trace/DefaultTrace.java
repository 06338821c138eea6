/*
 * Collects trace entries for the current scene while tracing is on. Scenes form a stack whose top
 * is the current scene; when the stack is empty, a fixed system scene is current. Each logging
 * call builds an entry through createTraceInfo, sets its detail text or builder, and passes it to
 * trace(LogTraceInfo). That method applies the scene filter and then either appends the entry or
 * merges it into lastTraceInfo. stopTrace clears the collected entries, and startScene resets
 * lastTraceInfo so that merging starts fresh in each new scene.
 */
package com.valrerio.core.trace;

import cn.hutool.core.lang.Filter;
import com.valrerio.core.log.Level;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.toolkit.StringKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

/**
 * 基础追踪日志对象
 */
public class DefaultTrace implements ITrace {
    private boolean tracing;
    private final ISceneTitleTranslator sceneTitleLoader;
    private SceneInfo currentScene;
    private final List<LogTraceInfo> traceInfos;
    private LogTraceInfo lastTraceInfo;
    private final Deque<SceneInfo> sceneQueue;
    private final SceneInfo systemScene;

    /**
     * 初始化日志明细管理器
     */
    public DefaultTrace() {
        tracing = true;
        // Looked up once at construction; createTraceInfo asks it for a title when neither the
        // caller nor the scene supplies one.
        sceneTitleLoader = BaseApplication.getBase().getBaseVariable().getTypedInitObject(ISceneTitleTranslator.class);
        traceInfos = new ArrayList<>(32);
        sceneQueue = new LinkedList<>();
        // Never pushed onto sceneQueue, so stopScene can never pop it; it is only the fallback
        // when the stack is empty.
        systemScene = new SceneInfo("SceneSysOperation");
        currentScene = systemScene;
    }

    /**
     * 设置是否启用明细日志生成
     *
     * @param tracing
     */
    public void setTracing(boolean tracing) {
        this.tracing = tracing;
    }

    @Override
    public void startTrace() {
        this.tracing = true;
    }

    @Override
    public void stopTrace() {
        this.tracing = false;
        // Stopping discards everything collected so far; startTrace does not restore it.
        traceInfos.clear();
        lastTraceInfo = null;
    }

    @Override
    public boolean isTracing() {
        return this.tracing;
    }

    @Override
    public SceneInfo startScene(String scene, String title, Filter<LogTraceInfo> filter) {
        SceneInfo sceneInfo = new SceneInfo(scene, title, filter);
        // While tracing is off, the SceneInfo is returned without being pushed, so the current
        // scene stays the same.
        if (isTracing()) {
            return startScene(sceneInfo);
        }
        return sceneInfo;
    }

    @Override
    public SceneInfo startScene(String scene, String title) {
        SceneInfo sceneInfo = new SceneInfo(scene, title, null);
        if (isTracing()) {
            return startScene(sceneInfo);
        }
        return sceneInfo;
    }

    @Override
    public SceneInfo startScene(String scene, Filter<LogTraceInfo> filter) {
        SceneInfo sceneInfo = new SceneInfo(scene, filter);
        if (isTracing()) {
            return startScene(sceneInfo);
        }
        return sceneInfo;
    }

    @Override
    public SceneInfo startScene(String scene) {
        SceneInfo sceneInfo = new SceneInfo(scene);
        if (isTracing()) {
            return startScene(sceneInfo);
        }
        return sceneInfo;
    }

    protected SceneInfo startScene(SceneInfo sceneInfo) {
        sceneQueue.push(sceneInfo);
        currentScene = sceneInfo;
        // Clearing lastTraceInfo means the first entry in the new scene is always appended, even
        // in a merge scene.
        lastTraceInfo = null;
        return sceneInfo;
    }

    @Override
    public void stopScene(final String scene) {
        if (isTracing()) {
            // Only the current scene can be stopped. With scenes A then B started, stopScene("A")
            // does nothing and stopScene("B") makes A current again.
            if (!StringKit.equals(scene, currentScene.getScene())) {
                return;
            }
            // 弹出当前场景，恢复到上一层场景
            if (!sceneQueue.isEmpty()) {
                sceneQueue.removeFirst();
            }
            // Once the stack is empty, current falls back to the system scene. Stopping the system
            // scene itself therefore leaves it current.
            currentScene = sceneQueue.isEmpty() ? systemScene : sceneQueue.peekFirst();
        }
    }

    @Override
    public void stopScene(SceneInfo sceneInfo) {
        if (isTracing()) {
            // Matches by scene name only, so any SceneInfo with the current scene's name pops the
            // top entry.
            if (!StringKit.equals(sceneInfo.getScene(), currentScene.getScene())) {
                return;
            }
            // 弹出当前场景，恢复到上一层场景
            if (!sceneQueue.isEmpty()) {
                sceneQueue.removeFirst();
            }
            currentScene = sceneQueue.isEmpty() ? systemScene : sceneQueue.peekFirst();
        }
    }

    @Override
    public SceneInfo getCurrentScene() {
        return currentScene;
    }

    @Override
    public LogTraceInfo getLastTraceInfo() {
        return lastTraceInfo;
    }

    @Override
    public void info(String detailInfo, Object... params) {
        if (!isTracing()) {
            return;
        }
        // A null title makes createTraceInfo take the title from the scene or the translator.
        LogTraceInfo traceInfo = createTraceInfo(null, Level.INFO);
        traceInfo.detailInfo(detailInfo, params);
        trace(traceInfo);
    }

    @Override
    public void trace(String detailInfo, Object... params) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(null, Level.TRACE);
        traceInfo.detailInfo(detailInfo, params);
        trace(traceInfo);
    }

    @Override
    public void debug(String detailInfo, Object... params) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(null, Level.DEBUG);
        traceInfo.detailInfo(detailInfo, params);
        trace(traceInfo);
    }

    @Override
    public void warn(String detailInfo, Object... params) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(null, Level.WARN);
        traceInfo.detailInfo(detailInfo, params);
        trace(traceInfo);
    }

    @Override
    public void warn(Exception e, String detailInfo, Object... params) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(null, Level.WARN);
        traceInfo.detailInfo(detailInfo, params);
        // record runs after detailInfo, so when detail text or a builder is already set, the
        // exception summary goes into the extra line list instead of replacing it.
        traceInfo.record(e);
        trace(traceInfo);
    }

    @Override
    public void error(String detailInfo, Object... params) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(null, Level.ERROR);
        traceInfo.detailInfo(detailInfo, params);
        trace(traceInfo);
    }

    @Override
    public void error(Exception e, String detailInfo, Object... params) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(null, Level.ERROR);
        traceInfo.detailInfo(detailInfo, params);
        traceInfo.record(e);
        trace(traceInfo);
    }

    @Override
    public void info(String title, IDetailInfoBuilder infoBuilder) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(title, Level.INFO);
        traceInfo.detailInfo(infoBuilder);
        trace(traceInfo);
    }

    @Override
    public void trace(String title, IDetailInfoBuilder infoBuilder) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(title, Level.TRACE);
        traceInfo.detailInfo(infoBuilder);
        trace(traceInfo);
    }

    @Override
    public void debug(String title, IDetailInfoBuilder infoBuilder) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(title, Level.DEBUG);
        traceInfo.detailInfo(infoBuilder);
        trace(traceInfo);
    }

    @Override
    public void warn(String title, IDetailInfoBuilder infoBuilder) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(title, Level.WARN);
        traceInfo.detailInfo(infoBuilder);
        trace(traceInfo);
    }

    @Override
    public void warn(Exception e, String title, IDetailInfoBuilder infoBuilder) {
        if (!isTracing()) {
            return;
        }
        LogTraceInfo traceInfo = createTraceInfo(title, Level.WARN);
        traceInfo.detailInfo(infoBuilder);
        traceInfo.record(e);
        trace(traceInfo);
    }

    @Override
    public void error(String title, IDetailInfoBuilder infoBuilder) {
        // Unlike the other level methods there is no early return here, so the entry is always
        // built; trace(LogTraceInfo) still drops it when tracing is off.
        LogTraceInfo traceInfo = createTraceInfo(title, Level.ERROR);
        traceInfo.detailInfo(infoBuilder);
        trace(traceInfo);
    }

    @Override
    public void error(Exception e, String title, IDetailInfoBuilder infoBuilder) {
        LogTraceInfo traceInfo = createTraceInfo(title, Level.ERROR);
        traceInfo.detailInfo(infoBuilder);
        traceInfo.record(e);
        trace(traceInfo);
    }

    /**
     * 创建追踪数据详细信息
     *
     * @param title
     * @param level
     * @return
     */
    protected LogTraceInfo createTraceInfo(String title, Level level) {
        SceneInfo currentScene = getCurrentScene();
        String scene = currentScene.getScene();
        // Title precedence: the explicit title first, then the scene's own title, then the
        // translator for the scene and level.
        if (StringKit.isEmpty(title)) {
            title = currentScene.getTitle();
        }
        if (StringKit.isEmpty(title)) {
            title = sceneTitleLoader.getSceneTitle(currentScene, level);
        }
        return new SceneTraceInfo(scene, level, title);
    }

    @Override
    public void trace(LogTraceInfo traceInfo) {
        if (isTracing()) {
            SceneInfo currentScene = getCurrentScene();
            // An entry rejected by the filter is dropped without touching lastTraceInfo.
            if (currentScene.getFilter() != null && !currentScene.getFilter().accept(traceInfo)) {
                return;
            }
            if (currentScene.isMerge() && lastTraceInfo != null) {
                // addIntoContainer runs before merge. For AbstractLogTraceInfo it evaluates a
                // pending builder, so merge can read the built text through getDetailInfo.
                traceInfo.addIntoContainer(currentScene, sceneTitleLoader);
                lastTraceInfo.merge(traceInfo);
            } else {
                traceInfo.addIntoContainer(currentScene, sceneTitleLoader);
                // Only appended entries become lastTraceInfo; merged entries are folded into it
                // and never appear in the list.
                traceInfos.add(traceInfo);
                lastTraceInfo = traceInfo;
            }
        }
    }

    @Override
    public List<LogTraceInfo> getTraceInfoList() {
        if (isTracing()) {
            // Returns the live internal list, which reflects later additions and clearing; while
            // tracing is off it returns an empty list instead.
            return traceInfos;
        }
        return Collections.emptyList();
    }
}
