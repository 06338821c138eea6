package com.valrerio.creater.data;

import java.util.EventListener;

/**
 * 字段信息监听器
 */
public interface FieldInfoListener extends EventListener {

    /**
     * 设置字段信息
     *
     * @param e 字段信息事件
     */
    void setFieldInfo(FieldInfoEventArgs e);
}
