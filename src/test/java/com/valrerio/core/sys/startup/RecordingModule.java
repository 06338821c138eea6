/*
 * Module-initialization hook that appends one string per lifecycle call to the shared EVENTS list,
 * so tests can assert which calls happened and in what order. Start events are tagged with the
 * settings mode.
 */
package com.valrerio.core.sys.startup;

import com.valrerio.core.sys.BaseAppSetting;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.core.sys.IModuleInitialization;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 记录模块初始化事件的测试模块 */
public class RecordingModule implements IModuleInitialization {
    /**
     * Static, so it outlives any one instance; callers clear it just before the step they observe.
     */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    @Override
    public void appStarting(BaseAppSetting settings, GlobalVariable global) {
        EVENTS.add("appStarting:" + settings.getMode());
    }

    @Override
    public void appStarted(BaseAppSetting settings, GlobalVariable global) {
        EVENTS.add("appStarted:" + settings.getMode());
    }

    @Override
    public void appEnd() {
        EVENTS.add("appEnd");
    }
}
