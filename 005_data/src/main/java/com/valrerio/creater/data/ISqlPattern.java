package com.valrerio.creater.data;

/**
 * Supplies the SQL text and its parameter list separately. Both methods take the same context and
 * providers, so each dialect can shape the text and the parameters alike.
 */
public interface ISqlPattern {
    /**
     * 获取处理好的Sql
     *
     * @param dbContext dbContext
     * @param dbProvider dbProvider
     * @param sqlProvider sqlProvider
     * @return 返回sql
     */
    String getSql(DbContext dbContext, IDbProvider dbProvider, ISqlProvider sqlProvider);

    /**
     * 取得源ISqlPattern的参数
     *
     * @param dbContext dbContext
     * @param dbProvider dbProvider
     * @param sqlProvider sqlProvider
     * @return DbParameterList
     */
    DbParameterList getParameters(DbContext dbContext,
                                  IDbProvider dbProvider,
                                  ISqlProvider sqlProvider);
}
