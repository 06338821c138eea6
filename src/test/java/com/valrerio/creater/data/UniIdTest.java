/*
 * Tests DbContext.getUniId, which hands out successive numbers as strings for a given name, either
 * through the stored procedure installed in setup or through a sequence created on first use. The
 * ids helper draws one number per call, so the expected lists show each fresh name counting up
 * from 1. The step test also reads the uni_id table to show that a whole block of numbers is
 * reserved in one call.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.provider.impl.UniIdProc;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.PageSupport.runScript;
import static com.valrerio.creater.data.DbTestSupport.context;
import static com.valrerio.creater.data.DbTestSupport.number;
import static com.valrerio.creater.data.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** 取唯一号 getUniId：存储过程 sp_get_uni_id（随主代码提供的脚本）或各数据库的序列 */
class UniIdTest {
    @BeforeAll
    static void start() {
        TestApplication.start();
        // The procedure scripts run after startup and before any test calls getUniId on these
        // contexts.
        runScript(context("mysql"), "/sql/mysql-sp_get_uni_id.sql");
        runScript(context("pg"), "/sql/postgresql-sp_get_uni_id.sql");
    }

    /**
     * Calls getUniId count times with the same name and keeps the results in call order.
     */
    private static List<String> ids(DbContext ctx, String name, int count) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ids.add(ctx.getUniId(name));
        }
        return ids;
    }

    @Test
    void storedProcedureAndSequences() {
        // 存储过程：兼容 MySQL 的在 MariaDB 上，KingBase 在 PostgreSQL 上（plpgsql 函数）
        for (String name : new String[]{"mysql", "analyticdb", "clickhouse", "pg"}) {
            // Each context in the loop gets a newly generated name, so every list is expected to
            // start at 1.
            assertEquals(List.of("1", "2", "3"), ids(context(name), table("id_d7_"), 3), name);
        }
        // 序列：不存在时自动创建。TiDB 在 MariaDB 上（库名取自 SELECT DATABASE()），Gaussdb200 在 PostgreSQL 上
        DbContext tidb = context("tidb");
        String seq = table("d7_");
        assertEquals(List.of("1", "2"), ids(tidb, seq, 2));
        // The sequence is dropped by the prefixed name each context gives it: seq_ on tidb and a
        // quoted S_ name on gauss.
        exec(tidb, "DROP SEQUENCE seq_" + seq);
        DbContext gauss = context("gauss");
        assertEquals(List.of("1", "2"), ids(gauss, seq, 2));
        exec(gauss, "DROP SEQUENCE \"S_" + seq + "\"");
        // Oracle、达梦在 H2 的 Oracle 模式上：USER_SEQUENCES 视图代替 Oracle 的数据字典；名称可带模式
        for (String name : new String[]{"h2-oracle", "h2-dameng-seq"}) {
            DbContext ctx = context(name);
            exec(ctx, "CREATE VIEW IF NOT EXISTS USER_SEQUENCES AS SELECT SEQUENCE_NAME FROM INFORMATION_SCHEMA.SEQUENCES");
            String upper = table("D7_");
            assertEquals(List.of("1", "2"), ids(ctx, upper, 2), name);
            // Prefixing the schema reaches the same sequence, so numbering continues at 3 after
            // the two earlier calls.
            assertEquals(List.of("3"), ids(ctx, "PUBLIC." + upper, 1), name);
            exec(ctx, "DROP SEQUENCE S_" + upper);
        }
    }

    @Test
    void idStepTakesBlocksAndSqlServerCallsTheProcedure() {
        // 步长大于 1 时一次取一段，段内的号不再访问数据库
        DbContext ctx = context("mysql");
        String name = table("id_d7_");
        // The step is set on the context's config, so the finally block resets it to 1 for later
        // uses of the mysql context.
        ctx.getContextConfig().setIdStep(5);
        try {
            assertEquals(List.of("1", "2", "3", "4", "5", "6"), ids(ctx, name, 6));
            // With step 5 the first call reserves 1 to 5 and the sixth reserves 6 to 10, leaving
            // the stored value at 11, the next number not yet handed out.
            assertEquals(11, number(ctx, "SELECT value FROM uni_id WHERE name = '" + name + "'"));
        } finally {
            ctx.getContextConfig().setIdStep(1);
        }
        // SQL Server 的存储过程在这里没有服务器可用：查看它调用的语句
        UniIdProc proc = new UniIdProc(context("h2-sqlserver"));
        // Only the JDBC call text is checked: sp_get_uni_id with three parameters.
        assertEquals("{call sp_get_uni_id (?, ?, ?)}", proc.getCurrentStoredProcText());
    }
}
