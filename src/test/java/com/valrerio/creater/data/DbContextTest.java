/*
 * Runs against the configured databases. It checks that a context name resolves to its provider
 * pair, covers opening and closing, and covers commit and rollback on one connection. Each
 * database case creates a uniquely named table, drives the context, then closes it and drops the
 * table in `finally`, so a failure leaves no table behind. Results are read with `number` only
 * after `close`, so they show only what was committed.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.provider.KingBaseSqlProvider;
import com.valrerio.creater.data.provider.MySqlDbProvider;
import com.valrerio.creater.data.provider.MySqlSqlProvider;
import com.valrerio.creater.data.provider.YukonSqlProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.data.DbTestSupport.context;
import static com.valrerio.creater.data.DbTestSupport.drop;
import static com.valrerio.creater.data.DbTestSupport.number;
import static com.valrerio.creater.data.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 按名称取得数据库连接，打开与关闭，事务的提交与回滚 */
class DbContextTest {
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    @Test
    void namedContextsCommitAndRollback() {
        // 默认连接和按名称取得的连接，提供者按注册名由两个提供者工厂创建
        DbContext mysql = DbContextUtil.createDefault();
        // The default context is the one configured under the name "mysql".
        assertEquals("mysql", mysql.getContextConfig().getName());
        assertInstanceOf(MySqlSqlProvider.class, mysql.getContextConfig().getInternalSqlProvider());
        // The database provider is checked by identity against the shared `INSTANCE`; the SQL
        // providers are checked only by type.
        assertSame(MySqlDbProvider.INSTANCE, mysql.getContextConfig().getInternalDbProvider());
        assertInstanceOf(KingBaseSqlProvider.class, context("pg").getContextConfig().getInternalSqlProvider());
        assertInstanceOf(YukonSqlProvider.class, context("h2-yukon").getContextConfig().getInternalSqlProvider());

        for (String name : new String[]{"mysql", "pg", "h2-sqlserver"}) {
            DbContext ctx = context(name);
            String t = table("t_d1_");
            // The table is created before `open`, through `exec`.
            exec(ctx, "CREATE TABLE " + t + " (ID INT PRIMARY KEY, NAME VARCHAR(20))");
            try {
                ctx.open();
                assertTrue(ctx.isOpen());
                ctx.startTransaction();
                exec(ctx, "INSERT INTO " + t + " VALUES (1, 'a')");
                // Rolling back discards the row with Id 1.
                ctx.rollback();
                ctx.startTransaction();
                exec(ctx, "INSERT INTO " + t + " VALUES (2, 'b')");
                ctx.commit();
                // 提交后同一连接上的语句自动提交
                exec(ctx, "INSERT INTO " + t + " VALUES (3, 'c')");
                ctx.close();
                assertFalse(ctx.isOpen());
                // A sum of 5 means rows 2 and 3 remain and row 1 was rolled back. The context name
                // is the failure message.
                assertEquals(5, number(ctx, "SELECT SUM(ID) FROM " + t), name);
            } finally {
                // `close` runs here again even after a normal pass, so closing an already closed
                // context must not throw.
                ctx.close();
                drop(ctx, t);
            }
        }
    }

    @Test
    void everyNamedContextOpensAndUnknownNameGivesDefault() {
        for (String name : TestApplication.DB_CONTEXT_NAMES) {
            DbContext ctx = context(name);
            ctx.open();
            try {
                // `isClosed` declares SQLException, so it is wrapped in an unchecked exception.
                assertFalse(ctx.getJdbcConnectionHandler().getConnection().isClosed(), name);
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            } finally {
                ctx.close();
            }
        }
        // 没有配置的名称取得默认连接
        assertEquals("mysql", context("nope").getContextConfig().getName());
    }

    @Test
    void openTwiceTransactionTwiceAndCloseRollsBack() {
        DbContext ctx = context("mysql");
        String t = table("t_d1_");
        exec(ctx, "CREATE TABLE " + t + " (ID INT PRIMARY KEY)");
        try {
            ctx.open();
            // A second `open` raises DataNewException, while a second `startTransaction` raises
            // DbRuntimeException.
            assertThrows(DataNewException.class, ctx::open);
            ctx.startTransaction();
            assertThrows(DbRuntimeException.class, ctx::startTransaction);
            exec(ctx, "INSERT INTO " + t + " VALUES (1)");
            // 关闭时回滚未提交的事务
            ctx.close();
            assertEquals(0, number(ctx, "SELECT COUNT(*) FROM " + t));
            // 关闭后同一个连接可以重新打开并开始新的事务
            ctx.open();
            ctx.startTransaction();
            exec(ctx, "INSERT INTO " + t + " VALUES (2)");
            ctx.commit();
            ctx.close();
            assertEquals(1, number(ctx, "SELECT COUNT(*) FROM " + t));
        } finally {
            ctx.close();
            drop(ctx, t);
        }
    }
}
