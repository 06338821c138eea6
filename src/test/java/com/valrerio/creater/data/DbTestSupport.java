/*
 * Small helpers shared by the database tests: get a named context after starting the framework,
 * make table names unique within the run, drop tables, and read one numeric result.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.TestApplication;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库测试的公用方法：按名称取得连接、生成不重复的表名、删表、查数（执行语句与 SQL 脚本见 PageSupport）
 */
final class DbTestSupport {
    private static final AtomicInteger SEQ = new AtomicInteger();

    private DbTestSupport() {
    }

    /**
     * 启动框架并按配置文件中的名称取得数据库连接
     *
     * @param name 连接名
     * @return 未打开的数据库连接
     */
    static DbContext context(String name) {
        // Starting here means callers need not start the framework themselves before asking for a
        // context.
        TestApplication.start();
        return DbContextUtil.createDbContext(name);
    }

    /**
     * 不重复的表名（前缀加上进程内序号和时间），各测试自建自删
     *
     * @param prefix 前缀，全大写时表名全大写
     * @return 表名
     */
    static String table(String prefix) {
        String name = String.format("%s%d%s", prefix, SEQ.incrementAndGet(),
                Long.toString(System.nanoTime() % 1_000_000L, 36));
        // An upper-case prefix makes the whole name upper case, so "T_X_" gives a name like
        // "T_X_12N9C".
        return prefix.equals(prefix.toUpperCase()) ? name.toUpperCase() : name;
    }

    /**
     * 删除表（存在时）
     */
    static void drop(DbContext context, String... tables) {
        for (String table : tables) {
            // IF EXISTS lets `finally` blocks call this even when the CREATE failed.
            DbUtil.executeNonQuery("DROP TABLE IF EXISTS " + table, context);
        }
    }

    /**
     * 查出一个数值
     */
    static long number(DbContext context, String sql) {
        // The result is read as a Number, so it works for either numeric type the driver returns.
        return ((Number) DbUtil.executeScalar(sql, context)).longValue();
    }
}
