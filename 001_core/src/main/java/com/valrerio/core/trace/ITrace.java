package com.valrerio.core.trace;

import cn.hutool.core.lang.Filter;

import java.util.List;

/**
 * 系统日志追踪接口定义
 */
public interface ITrace {

    /**
     * 启动追踪日志<br>
     * <p>
     * 如果该{@link DefaultTrace }的实现对象不支持启用/禁用操作<br>
     * 那么多次调用该方法直接跳过
     * </p>
     */
    void startTrace();

    /**
     * 停止追踪日志<br>
     * <p>
     * 如果该{@link DefaultTrace }的实现对象不支持启用/禁用操作<br>
     * 那么多次调用该方法直接跳过
     * </p>
     */
    void stopTrace();

    /**
     * 是否启用了追踪
     *
     * @return
     */
    boolean isTracing();

    /**
     * 启动场景并指定过滤器
     *
     * @param scene  场景编号
     * @param title  当前场景标题
     * @param filter 明细日志过滤器
     */
    SceneInfo startScene(String scene, String title, Filter<LogTraceInfo> filter);

    /**
     * 启动场景
     *
     * @param scene 场景编号
     * @param title 当前场景标题
     */
    SceneInfo startScene(String scene, String title);

    /**
     * 启动场景并指定过滤器
     *
     * @param scene  场景编号
     * @param filter 明细日志过滤器
     */
    SceneInfo startScene(String scene, Filter<LogTraceInfo> filter);

    /**
     * 启动场景
     *
     * @param scene 场景编号
     */
    SceneInfo startScene(String scene);

    /**
     * 停止场景
     */
    void stopScene(String scene);

    /**
     * 停止指定场景
     * 只有指定的场景是当前场景才会弹出
     */
    void stopScene(SceneInfo sceneInfo);

    /**
     * 获取当前场景信息
     *
     * @return
     */
    SceneInfo getCurrentScene();

    /**
     * 获取当前日志追踪信息
     *
     * @return
     */
    LogTraceInfo getLastTraceInfo();

    /**
     * 将已经构建好的追踪日志表项明细信息加入到监控器中
     */
    void info(String detailInfo, Object... params);

    /**
     * 将已经构建好的追踪日志表项明细信息加入到监控器中
     *
     * @param detailInfo 表项明细
     */
    void trace(String detailInfo, Object... params);

    /**
     * 将已经构建好的追踪日志表项明细信息加入到监控器中
     */
    void debug(String detailInfo, Object... params);

    /**
     * 将已经构建好的追踪日志表项明细信息加入到监控器中
     */
    void warn(String detailInfo, Object... params);

    /**
     * 添加异常日志明细
     *
     * @param e      异常信息
     * @param format 异常详细信息
     * @param params 格式化参数
     */
    void warn(Exception e, String format, Object... params);

    /**
     * 将已经构建好的追踪日志表项明细信息加入到监控器中
     */
    void error(String detailInfo, Object... params);

    /**
     * 将已经构建好的追踪日志表项明细信息加入到监控器中
     */
    void error(Exception e, String detailInfo, Object... params);

    /**
     * 将已经构建好的追踪日志表项明细信息加入到监控器中
     */
    void info(String title, IDetailInfoBuilder infoBuilder);

    /**
     * 记录调试日志
     *
     * @param title       当前场景标题
     * @param infoBuilder 日志明细构造器
     */
    void trace(String title, IDetailInfoBuilder infoBuilder);

    /**
     * 记录调试日志
     *
     * @param title       当前场景标题
     * @param infoBuilder 日志明细构造器
     */
    void debug(String title, IDetailInfoBuilder infoBuilder);

    /**
     * 记录警告级别日志
     *
     * @param title       当前场景标题
     * @param infoBuilder 日志明细构造器
     */
    void warn(String title, IDetailInfoBuilder infoBuilder);

    /**
     * 添加异常日志明细
     *
     * @param e           异常信息
     * @param title       当前场景标题
     * @param infoBuilder 日志明细构造器
     */
    public void warn(Exception e, String title, IDetailInfoBuilder infoBuilder);

    /**
     * 记录错误日志
     *
     * @param title       当前场景标题
     * @param infoBuilder 日志明细构造器
     */
    void error(String title, IDetailInfoBuilder infoBuilder);

    /**
     * 添加异常日志明细
     *
     * @param e           异常信息
     * @param title       当前场景标题
     * @param infoBuilder 日志明细构造器
     */
    public void error(Exception e, String title, IDetailInfoBuilder infoBuilder);

    /**
     * 将已经构建好的追踪日志表项明细信息加入到监控器中
     *
     * @param traceInfo 表项明细
     */
    void trace(LogTraceInfo traceInfo);

    /**
     * 获取当前日志追踪明细列表
     *
     * @return
     */
    List<LogTraceInfo> getTraceInfoList();
}
