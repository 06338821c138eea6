/*
 * Per-scene settings handed around by tracers: a required scene identifier plus an optional title,
 * an optional LogTraceInfo filter and a merge flag. Only the scene is fixed after construction;
 * the other fields can be changed through setters.
 */
package com.valrerio.core.trace;

import cn.hutool.core.lang.Filter;
import com.valrerio.core.toolkit.AssertKit;

/**
 * 场景<br>
 * 持有场景标识、场景名字、过滤器以及是否合并的设置
 * 
 */
public class SceneInfo {
    /** 场景 */
    private final String scene;
    /** 场景对应的名字 */
    private String title;
    /** 该次场景对后续消息的过滤形为器 */
    private Filter<LogTraceInfo> filter;
    /** 判断当前场景是否需要合并其下方LogTraceInfo内容 */
    private boolean merge;

    public SceneInfo(String scene) {
        super();
        // Every constructor passes through here via this(scene), so an empty scene is rejected by
        // AssertKit before any other field is set.
        AssertKit.notEmpty(scene);
        this.scene = scene;
    }

    public SceneInfo(String scene, String title, Filter<LogTraceInfo> filter) {
        this(scene);
        this.title = title;
        // A null filter is accepted and stored as is.
        this.filter = filter;
    }

    public SceneInfo(String scene, Filter<LogTraceInfo> filter) {
        this(scene);
        this.filter = filter;
    }

    /**
     * 获取场景定义
     * @return 场景,见{@link Scene},也可以是其它的，不在其中的具体定义
     */
    public String getScene() {
        return scene;
    }

    /**
     * 获取该场景的描述，简易介绍该场景的称呼
     * @return 获取该场景的描述
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置描述信息
     * @param title 该场景的描述
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取场景内的过滤器
     * @return 当前场景的过滤器
     */
    public Filter<LogTraceInfo> getFilter() {
        return filter;
    }

    /**
     * 设置新的过滤器
     * @param filter 新的过滤器
     */
    public void setFilter(Filter<LogTraceInfo> filter) {
        this.filter = filter;
    }

    /**
     * False unless setMerge is called, since no constructor sets it.
     */
    public boolean isMerge() {
        return merge;
    }

    public void setMerge(boolean merge) {
        this.merge = merge;
    }

}
