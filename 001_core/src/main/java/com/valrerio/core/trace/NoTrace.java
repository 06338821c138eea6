/*
 * Do-nothing ITrace shared through NO_TRACE: every logging call is discarded, it never reports
 * itself as tracing, and scene lookups give null. startScene still builds and returns a SceneInfo,
 * so callers can use the result as they would with a real tracer, but nothing is recorded and
 * stopScene ignores what it gets.
 */
package com.valrerio.core.trace;

import cn.hutool.core.lang.Filter;
import com.valrerio.core.log.StaticLog;

import java.util.Collections;
import java.util.List;

/**
 * 空的消息收集者，不记录任何消息<br>
 * 本身设计为单例<br>
 * getCurrentScene与getLastTraceInfo始终返回null
 * 
 */
public class NoTrace implements ITrace {

    /**
     * Shared instance for use where tracing is off; the class holds no state, so one instance can
     * serve every caller.
     */
    public static final NoTrace NO_TRACE = new NoTrace();

    @Override
    public void startTrace() {
        // Only startTrace reacts: it logs a warning, since starting a trace on this tracer is
        // treated as an illegal call, and then does nothing else.
        StaticLog.warn("发现NoTrace出现startTrace的调用,属于非法调用，请确认");
    }

    @Override
    public void stopTrace() {

    }

    @Override
    public boolean isTracing() {
        return false;
    }

    @Override
    public SceneInfo startScene(String scene, String title, final Filter<LogTraceInfo> filter) {
        // A fresh SceneInfo is made on each call and not kept, so getCurrentScene still returns
        // null afterwards; the scene name goes through SceneInfo's non-empty check.
        return new SceneInfo(scene, title, filter);
    }

    @Override
    public SceneInfo startScene(String scene, String title) {
        return new SceneInfo(scene, title, null);
    }

    @Override
    public SceneInfo startScene(String scene, Filter<LogTraceInfo> filter) {
        return new SceneInfo(scene, filter);
    }

    @Override
    public SceneInfo startScene(String scene) {
        return new SceneInfo(scene);
    }

    @Override
    public void stopScene(String scene) {
    }

    @Override
    public void stopScene(SceneInfo sceneInfo) {
    }

    @Override
    public SceneInfo getCurrentScene() {
        return null;
    }

    @Override
    public LogTraceInfo getLastTraceInfo() {
        return null;
    }

    @Override
    public void info(String detailInfo, Object... params) {

    }

    @Override
    public void trace(String detailInfo, Object... params) {

    }

    @Override
    public void debug(String detailInfo, Object... params) {

    }

    @Override
    public void warn(String detailInfo, Object... params) {

    }

    @Override
    public void warn(Exception e, String detailInfo, Object... params) {

    }

    @Override
    public void error(String detailInfo, Object... params) {

    }

    @Override
    public void error(Exception e, String detailInfo, Object... params) {

    }

    @Override
    public void info(String title, IDetailInfoBuilder infoBuilder) {

    }

    @Override
    public void trace(String title, IDetailInfoBuilder infoBuilder) {

    }

    @Override
    public void debug(String title, IDetailInfoBuilder infoBuilder) {

    }

    @Override
    public void warn(String title, IDetailInfoBuilder infoBuilder) {

    }

    @Override
    public void warn(Exception e, String title, IDetailInfoBuilder infoBuilder) {

    }

    @Override
    public void error(String title, IDetailInfoBuilder infoBuilder) {

    }

    @Override
    public void error(Exception e, String title, IDetailInfoBuilder infoBuilder) {

    }

    @Override
    public void trace(LogTraceInfo traceInfo) {

    }

    @Override
    public List<LogTraceInfo> getTraceInfoList() {
        // Immutable empty list, so callers see no entries and cannot add any.
        return Collections.emptyList();
    }
}
