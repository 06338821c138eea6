/*
 * Runnable that sends one ILogData to a log plug-in when run. The plug-in is looked up by
 * registration name in the same factory that LogAttribute reports. If no plug-in is found, nothing
 * happens, and exceptions from logging are printed rather than rethrown.
 */
package com.valrerio.creater.log.impl;

import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.creater.log.ILog;
import com.valrerio.creater.log.ILogData;

public class LogAction implements Runnable {
    private String regName;
    private ILogData logData;

    public LogAction(String regName, ILogData logData) {
        this.regName = regName;
        this.logData = logData;
    }

    @Override
    public void run() {
        ILog log = (ILog) PlugInFactoryManager.createInstance("__dn_plugin_log_plugin_config_factory", this.regName);
        if (null != log) {
            try {
                log.logData(this.logData);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
