package com.valrerio.creater.data;

import com.valrerio.core.sys.EventArgs;

/**
 * 行更新事件
 */
public class UpdatingEventArgs extends EventArgs {
    private static final long serialVersionUID = 1L;
    /**
     * 要更新的数据行
     */
    private DataRow row;
    /**
     * 该行的更新类型
     */
    private UpdateKind status;
    /**
     * 触发更新的方法
     */
    private UpdateKind invokeMethod;
    /**
     * 提交上来的对应数据行
     */
    private DataRow postDataRow;
    /**
     * 提交上来的数据集
     */
    private DataSet postDataSet;

    /**
     * 设置事件的属性
     *
     * @param row          要更新的数据行
     * @param status       该行的更新类型
     * @param invokeMethod 触发更新的方法
     * @param postDataRow  提交上来的对应数据行
     * @param postDataSet  提交上来的数据集
     */
    public void setProperties(DataRow row, UpdateKind status, UpdateKind invokeMethod, DataRow postDataRow, DataSet postDataSet) {
        this.row = row;
        this.status = status;
        this.invokeMethod = invokeMethod;
        this.postDataRow = postDataRow;
        this.postDataSet = postDataSet;
    }

    /**
     * 获取要更新的数据行
     *
     * @return 数据行
     */
    public final DataRow getRow() {
        return row;
    }

    /**
     * 获取该行的更新类型
     *
     * @return 更新类型
     */
    public final UpdateKind getStatus() {
        return status;
    }

    /**
     * 获取触发更新的方法
     *
     * @return 触发更新的方法
     */
    public final UpdateKind getInvokeMethod() {
        return invokeMethod;
    }

    /**
     * 获取提交上来的对应数据行
     *
     * @return 提交的数据行，没有时为null
     */
    public final DataRow getPostDataRow() {
        return postDataRow;
    }

    /**
     * 获取提交上来的数据集
     *
     * @return 提交的数据集，没有时为null
     */
    public final DataSet getPostDataSet() {
        return postDataSet;
    }
}
