package com.valrerio.creater.data;

/**
 * 数据库上下文加载器
 */
public interface IDbContextLoader {
    /**
     * 获取数据库上下文名称
     *
     * @return 数据库上下文名称
     */
    String getName();

    /**
     * 加载数据库上下文配置
     *
     * @return 数据库上下文配置
     */
    DbContextConfig load();
}
