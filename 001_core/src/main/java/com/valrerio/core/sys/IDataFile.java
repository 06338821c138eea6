package com.valrerio.core.sys;

/** 继承接口以在读取和写入配置时接入配置文件路径 */
public interface IDataFile {
    /*
     * 设置配置文件路径
     * 
     * - @param fullPath 完整路径
     */
    void setFullPath(String fullPath);

    /*
     * 获取当前配置文件路径
     * 
     * - @return 完整路径
     */
    String getFullPath();
}
