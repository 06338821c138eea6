package com.valrerio.creater.data.juel;

/**
 * Neither JuelFunctionConfigItem nor JuelUrlConfigItem uses sendField in setKeyQueryString.
 */
public interface IJsonReadContent {
    /**
     * 是否存在缓存内容,不存在不返回
     *
     * @return
     */
    public boolean isNeedWrite();

    /**
     * 设置根据keyQueryString获取欲发送的内容
     *
     * @param keyQueryString
     * @param sendField      设置指定字段
     */
    public void setKeyQueryString(String keyQueryString, String sendField, boolean needParse);

    /**
     * 缓存的读取内容对应的类型
     *
     * @return
     */
    public String getReadContentType();

    /**
     * 缓存的json内容
     *
     * @return
     */
    public String getReadContent();
}
