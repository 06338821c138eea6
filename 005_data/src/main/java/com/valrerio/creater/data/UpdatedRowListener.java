package com.valrerio.creater.data;

import java.util.EventListener;

/**
 * 行更新后的监听器
 */
public interface UpdatedRowListener extends EventListener {

    /**
     * 行更新后调用
     *
     * @param e 行更新事件
     */
    void updatedRow(UpdatingEventArgs e);
}
