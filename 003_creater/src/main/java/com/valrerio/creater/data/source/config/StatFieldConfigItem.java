/*
 * Holds the settings for one statistic field read from XML: the required nickName names the field,
 * and method picks the aggregate, falling back to Sum when omitted.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.source.StatMethod;

/**
 * 目前用于统计中用到的方法（例如：max, min, 求和等方法)的一些配置参数
 */
public class StatFieldConfigItem {

    @SimpleAttribute(required = true)
    private String nickName;

    @SimpleAttribute(defaultValue = "Sum")
    private StatMethod method;

    public final String getNickName() {
        return nickName;
    }

    public final StatMethod getMethod() {
        return method;
    }
}
