package com.valrerio.creater.data;

import java.util.List;

/**
 * 配置文件的数据库上下文
 */
public interface IConfigDbContext {
    /**
     * 是否支持初始化
     *
     * @return 是否支持初始化
     */
    boolean supportInitialize();

    /**
     * 是否支持动态获取
     *
     * @return 是否支持动态获取
     */
    boolean supportDynamicGet();

    /**
     * 初始化数据库上下文
     *
     * @return 数据库上下文加载器
     */
    List<IDbContextLoader> initializeDbContext();

    /**
     * 获取数据库上下文加载器
     *
     * @param name 数据库上下文名称
     * @return 数据库上下文加载器
     */
    IDbContextLoader getDbContextLoader(String name);
}
