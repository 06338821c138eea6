/*
 * Holds one trace-log entry: a timestamp fixed at construction, title, level, mark, detail text,
 * an optional list of extra detail lines and string parameters. Detail text can be set directly or
 * through a lazy IDetailInfoBuilder, which flush or addIntoContainer turns into text. merge folds
 * another entry into this one by raising the level and appending that entry's detail text and
 * inner lines to this entry's list. The annotations name the fields for camel-case attribute and
 * element mapping.
 */
package com.valrerio.core.trace;

import cn.hutool.core.date.DateTime;
import com.valrerio.core.log.Level;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.TimeMillSecondConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 日志明细信息抽象基类
 *
 */
public abstract class AbstractLogTraceInfo implements LogTraceInfo {

    /**
     * Final and assigned only in the constructor, so it records when the entry object was created.
     */
    @SimpleAttribute(namingRule = NamingRule.Camel)
    @TypeConverter(TimeMillSecondConverter.class)
    protected final DateTime traceTime;
    @SimpleAttribute(namingRule = NamingRule.Camel)
    protected String title;
    @SimpleAttribute(namingRule = NamingRule.Camel)
    protected String detailInfo;
    @SimpleAttribute(namingRule = NamingRule.Camel)
    protected Level level;
    @SimpleAttribute(namingRule = NamingRule.Camel)
    protected LogMark mark;

    /**
     * Stays null until ensureInfoList first creates it, so getInfoList may return null for an
     * entry with no extra lines.
     */
    @ObjectElement(namingRule = NamingRule.Camel, isMultiple = true, collectionType = ArrayList.class, objectType = TraceDetailInfo.class)
    private List<TraceDetailInfo> infoList;
    /**
     * Also lazily created, as a LinkedHashMap in setParameter, so parameters keep insertion order;
     * before the first call getParameter returns null for every name.
     */
    private Map<String, String> parameters;

    /**
     * Holds a pending lazy detail; while it is set, the detailInfo field may be stale or empty.
     */
    private IDetailInfoBuilder detailInfoBuilder;

    public AbstractLogTraceInfo() {
        traceTime = new DateTime();
    }

    @Override
    public Date getTraceTime() {
        return traceTime;
    }

    @Override
    public String getTitle() {
        return title;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    @Override
    public Level getLevel() {
        return level;
    }

    protected void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public String getDetailInfo() {
        return detailInfo;
    }

    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public IDetailInfoBuilder getDetailInfoBuilder() {
        return detailInfoBuilder;
    }

    public void setDetailInfoBuilder(IDetailInfoBuilder detailInfoBuilder) {
        this.detailInfoBuilder = detailInfoBuilder;
    }

    @Override
    public void flush() {
        // Evaluates the builder once and then drops it, so repeated flush calls keep the built
        // text and do not rebuild it.
        if (detailInfoBuilder != null) {
            detailInfo = detailInfoBuilder.build();
            detailInfoBuilder = null;
        }
    }

    @Override
    public String getParameter(String name) {
        return parameters == null ? null : parameters.get(name);
    }

    @Override
    public void merge(LogTraceInfo traceInfo) {
        // Only raises this entry's level. An incoming ERROR sets ERROR. An incoming WARN turns
        // INFO into WARN but leaves ERROR alone. Any other incoming level changes nothing. The
        // incoming level must be non-null, because a switch on a null enum throws
        // NullPointerException.
        switch (traceInfo.getLevel()) {
            case ERROR:
                if (this.level != Level.ERROR) {
                    this.level = Level.ERROR;
                }
            // The ERROR case falls through to here. Its level is already ERROR, so this check does
            // nothing for it.
            case WARN:
                if (this.level != Level.ERROR && this.level != Level.WARN) {
                    this.level = Level.WARN;
                }
                break;
        }
        // Reads only the built text through getDetailInfo, so a pending builder on the incoming
        // entry contributes nothing unless it was evaluated first.
        if (StringKit.isNotEmpty(traceInfo.getDetailInfo())) {
            ensureInfoList().add(new TraceDetailInfo(traceInfo.getDetailInfo()));
        }
        if (CollectionKit.isNotEmpty(traceInfo.getInfoList())) {
            ensureInfoList().addAll(traceInfo.getInfoList());
        }
    }

    public List<TraceDetailInfo> getInfoList() {
        return infoList;
    }

    protected List<TraceDetailInfo> ensureInfoList() {
        if (infoList == null) {
            infoList = new ArrayList<>();
        }
        return infoList;
    }

    @Override
    public LogMark getMark() {
        // An unset mark is reported as DEFAULT rather than null.
        if (mark == null) {
            return LogMark.DEFAULT;
        }
        return mark;
    }

    @Override
    public void detailInfo(String detailInfo) {
        setDetailInfo(detailInfo);
    }

    @Override
    public void detailInfo(final String detailInfo, final Object... params) {
        // Without params the text is stored as is and never passes through String.format, so
        // literal percent signs are kept.
        if (params == null || params.length == 0) {
            detailInfo(detailInfo);
            return;
        }
        // Formatting is deferred until the builder runs. The lambda keeps a reference to the
        // params array, so changes to its elements before the build show up in the result.
        setDetailInfoBuilder(() -> String.format(detailInfo, params));
    }

    @Override
    public void detailInfo(IDetailInfoBuilder infoBuilder) {
        AssertKit.notNull(infoBuilder);
        setDetailInfoBuilder(infoBuilder);
    }

    @Override
    public void record(Exception e) {
        if (e == null) {
            return;
        }
        // The exception summary becomes the main detail only when there is neither text nor a
        // pending builder. Otherwise it is appended as an extra line, for example
        // "IllegalStateException:bad state".
        if (StringKit.isEmpty(detailInfo) && getDetailInfoBuilder() == null) {
            detailInfo = e.getClass().getSimpleName() + ":" + e.getMessage();
        } else {
            addInfo(e.getClass().getSimpleName() + ":" + e.getMessage());
        }
        // Each stack frame becomes its own detail line, after the summary line.
        for (StackTraceElement element : e.getStackTrace()) {
            addInfo(element.toString());
        }
    }

    public void addInfo(String info) {
        ensureInfoList().add(new TraceDetailInfo(info));
    }

    /**
     * 设置日志标记
     *
     * @param mark
     */
    public void setMark(LogMark mark) {
        this.mark = mark;
    }

    /**
     * 设置动作数据
     *
     * @param key
     * @param value
     */
    public void setParameter(String key, String value) {
        if (parameters == null) {
            parameters = new LinkedHashMap<>();
        }
        // Putting an existing key replaces its earlier value.
        parameters.put(key, value);
    }

    @Override
    public void addIntoContainer(SceneInfo currentScene, ISceneTitleTranslator translator) {
        // Scene and translator are not used here. A pending builder is evaluated but left set,
        // unlike in flush.
        if (detailInfoBuilder != null) {
            detailInfo = detailInfoBuilder.build();
        }
    }
}
