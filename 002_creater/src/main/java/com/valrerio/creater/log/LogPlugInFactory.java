/*
 * Registers the plug-in factory for log plug-ins under a fixed internal name and description.
 */
package com.valrerio.creater.log;

import com.valrerio.core.sys.BasePlugInFactory;

/**
 * 日志插件工厂
 */
public class LogPlugInFactory extends BasePlugInFactory {
    /**
     * 日志插件工厂
     */
    public static final String NAME = "__dn_plugin_log_plugin_config_factory";
    /**
     * 日志插件工厂
     */
    public static final String DESCRIPTION = "日志插件的配置插件工厂";

    /**
     * Passes the fixed name and description to the base factory.
     */
    public LogPlugInFactory() {
        super(NAME, DESCRIPTION);
    }
}
