package com.valrerio.creater.right;

import com.valrerio.creater.data.IParamBuilder;

/**
 * 数据权限的接口
 */
public interface IDataRight {

    /**
     * 获取列表的查询语句
     * @param e 事件参数
     * @return 返回查询语句
     */
    IParamBuilder getListSql(ListDataRightEventArgs e);

    /**
     * 检查数据权限(若无权限则抛出错误异常)
     * @param dataRightEventArgs 权限事件参数
     * @throws NoDataRightException 无数据权限异常
     */
    void check(DataRightEventArgs dataRightEventArgs);
}
