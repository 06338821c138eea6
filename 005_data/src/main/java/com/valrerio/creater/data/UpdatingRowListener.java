package com.valrerio.creater.data;

import java.util.EventListener;

/**
 * 行更新前的监听器
 */
public interface UpdatingRowListener extends EventListener {

    /**
     * 行更新前调用
     *
     * @param e 行更新事件
     */
    void updatingRow(UpdatingEventArgs e);
}
