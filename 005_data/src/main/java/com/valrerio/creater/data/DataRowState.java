package com.valrerio.creater.data;

/**
 * 数据行的状态，取值与 .NET 的 DataRowState 相同
 */
public enum DataRowState {

    /**
     * 已创建但未加入任何数据表
     */
    Detached(1),

    /**
     * 自上次确认更改后未修改
     */
    Unchanged(2),

    /**
     * 已加入数据表且尚未确认
     */
    Added(4),

    /**
     * 已删除
     */
    Deleted(8),

    /**
     * 已修改且尚未确认
     */
    Modified(16);

    private final int value;

    DataRowState(int value) {
        this.value = value;
    }

    /**
     * 获取状态的数值
     *
     * @return 状态的数值
     */
    public int getValue() {
        return value;
    }
}
