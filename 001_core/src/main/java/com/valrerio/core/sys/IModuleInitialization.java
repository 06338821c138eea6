/*
 * Module lifecycle hooks GlobalVariable calls during scan, start and destroy.
 */
package com.valrerio.core.sys;

public interface IModuleInitialization {
    /**
     * 应用程序启动
     */
    public void appStarting(BaseAppSetting settings, GlobalVariable global);

    public void appStarted(BaseAppSetting settings, GlobalVariable global);

    public void appEnd();
}
