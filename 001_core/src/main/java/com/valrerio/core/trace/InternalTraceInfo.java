/*
 * A trace entry bound to a required scene name and level. Its constructor validates both with
 * AssertKit. It makes the level and title setters public, while its getInfoList always returns
 * null.
 */
package com.valrerio.core.trace;

import com.valrerio.core.log.Level;
import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;

import java.util.List;

/**
 * 内部追踪日志信息
 *
 */
public class InternalTraceInfo extends AbstractLogTraceInfo {

    @SimpleAttribute(namingRule = NamingRule.Camel)
    private String scene;

    /**
     * 初始化内部追踪日志明细
     *
     * @param scene 场景编号
     * @param level 日志级别
     */
    public InternalTraceInfo(final String scene, final Level level) {
        // Both arguments are checked before any field is assigned.
        AssertKit.notEmpty(scene);
        AssertKit.notNull(level);
        this.scene = scene;
        setLevel(level);
    }

    /**
     * Overridden to widen access from protected to public.
     */
    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
    }

    /**
     * 修改日志明细标题
     *
     * @param title
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setDetailInfo(String detailInfo) {
        super.setDetailInfo(detailInfo);
    }

    @Override
    public String getScene() {
        return scene;
    }

    @Override
    public List<TraceDetailInfo> getInfoList() {
        // Always null, so merging this entry into another contributes only its detail text and no
        // inner lines.
        return null;
    }
}
