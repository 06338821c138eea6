/*
 * Carries event data for a plug-in search: the application settings passed at construction,
 * exposed read-only through getSettings.
 */
package com.valrerio.core.sys;

/**
 * 搜索插件事件参数
 */
public class SearchPlugInEventArgs extends EventArgs {
    private static final long serialVersionUID = 5219724215416154016L;
    private final BaseAppSetting settings;

    /**
     * 初始化<see cref="SearchPlugInEventArgs"/>类的新实例
     *
     * @param settings 扫描程序设置
     */
    public SearchPlugInEventArgs( BaseAppSetting settings) {
        this.settings = settings;
    }

    /**
     * 获取扫描程序设置
     */
    public final BaseAppSetting getSettings() {
        return this.settings;
    }
}
