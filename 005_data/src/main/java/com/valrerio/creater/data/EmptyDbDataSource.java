/*
 * Holds a replaceable DataSet, initially a new one named DataNew, and a database context that is
 * created on demand.
 */
package com.valrerio.creater.data;

/**
 * 空的数据源
 */
public class EmptyDbDataSource implements IDbDataSource {

    private DbContext context;
    /**
     * 数据库操作集
     */
    private DataSet dataSet = new DataSet("DataNew");

    /**
     * 获取数据集
     *
     * @return 数据集
     */
    @Override
    public final DataSet getDataSet() {
        return dataSet;
    }

    /**
     * 设置数据集
     *
     * @param dataSet 数据集
     */
    public final void setDataSet(DataSet dataSet) {
        this.dataSet = dataSet;
    }

    /**
     * 获取数据库上下文
     *
     * @return 数据库上下文
     */
    @Override
    public final DbContext getContext() {
        // Creates the default context on first access and returns that same instance on later
        // calls.
        if (this.context == null) {
            this.context = DbContextUtil.createDefault();
        }
        return this.context;
    }

    /**
     * 设置数据库上下文
     *
     * @param context 数据库上下文
     */
    public final void setContext(DbContext context) {
        // The previous context is closed before the new one is stored, including one created
        // lazily by getContext.
        if (this.context != null) {
            this.context.close();
        }
        this.context = context;
    }
}
