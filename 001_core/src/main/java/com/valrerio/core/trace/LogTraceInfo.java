package com.valrerio.core.trace;

import com.valrerio.core.log.Level;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 运行日志明细信息
 *
 */
public interface LogTraceInfo extends Serializable {

    /**
     * 获取明细日志追踪时间
     *
     * @return 返回当前日志追踪时间
     */
    Date getTraceTime();

    /**
     * 获取当前日志追踪所在场景编号
     *
     * @return 返回场景编号
     */
    String getScene();

    /**
     * 获取当前明细日志标题
     *
     * @return 返回明细日志标题
     */
    String getTitle();

    /**
     * 获取当前运行日志错误级别
     *
     * @return 返回当前明细日志的错误级别
     */
    Level getLevel();

    /**
     * 获取当前明细日志的详细信息
     *
     * @return 返回当前明细日志的详细信息
     */
    String getDetailInfo();

    /**
     * 修改日志明细
     *
     * @param detailInfo
     */
    void detailInfo(String detailInfo);

    /**
     * 根据自定义参数修改日志明细信息
     *
     * @param detailInfo 格式化的日志明细信息
     * @param params     格式化参数
     */
    void detailInfo(String detailInfo, Object... params);

    /**
     * 根据构造器修改修改日志明细信息
     */
    void detailInfo(IDetailInfoBuilder infoBuilder);

    /**
     * 立即构建一次日志明细信息
     */
    void flush();

    /**
     * 获取日志标记
     *
     * @return
     */
    LogMark getMark();

    /**
     * 设置日志标记
     *
     * @param mark
     */
    void setMark(LogMark mark);

    /**
     * 获取动作数据
     *
     * @param name
     * @return
     */
    String getParameter(String name);

    /**
     * 合并操作
     *
     * @param traceInfo
     */
    void merge(LogTraceInfo traceInfo);

    /**
     * 添加异常日志明细
     *
     * @param e 异常明细
     */
    void record(Exception e);

    /**
     * 获取当前表项明细的内部明细信息列表
     *
     * @return 假如当前追踪信息是合并类型的，则返回内部所有的详细信息列表<br>
     * 否则返回空引用核对象空列表并忽略
     */
    List<TraceDetailInfo> getInfoList();

    /**
     * 将场景上下文信息加入到日志明细中
     *
     * @param currentScene 当前场景信息
     * @param translator   场景标题加载器
     */
    void addIntoContainer(SceneInfo currentScene, ISceneTitleTranslator translator);
}
