package com.valrerio.creater.data;

/**
 * 数据源
 */
public interface IDbDataSource {
    /**
     * 获取数据集
     *
     * @return 数据集
     */
    DataSet getDataSet();

    /**
     * 获取数据库上下文
     *
     * @return 数据库上下文
     */
    DbContext getContext();
}
