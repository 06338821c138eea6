/*
 * Tests that TableSelector reads a table by its metadata while skipping rows whose Deleted field
 * equals 1, and that it rejects bad key or soft-delete settings. Each test creates a table with a
 * generated name on a named context and drops it in a finally block. Every selector is built on a
 * fresh SqlSelector and DataSet, so no read sees rows left by another. The selector helper sets
 * the soft-delete info before any select call is made.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.TestApplication;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.data.DbTestSupport.context;
import static com.valrerio.creater.data.DbTestSupport.drop;
import static com.valrerio.creater.data.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** 按表的元数据读取一张表（TableSelector），带假删除（FakeDeleteInfo） */
class TableSelectorTest {
    /**
     * The application must be started once before DbContext instances can be looked up by name.
     */
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    /** 主键取自数据库元数据、按假删除字段 Deleted != 1 过滤的读取器 */
    private static TableSelector selector(DbContext ctx, String t) {
        // No key field is passed, so the key must come from the table's primary key metadata; a
        // table without one makes this constructor throw IllegalArgumentException, as the second
        // test shows.
        TableSelector selector = new TableSelector(t, new SqlSelector(ctx, new DataSet()));
        selector.setFakeDelete(new FakeDeleteInfo("Deleted", "1"));
        return selector;
    }

    /**
     * Collects the Name item of each host-table row in row order, so results compare against plain
     * expected lists.
     */
    private static List<String> names(TableSelector selector) {
        List<String> names = new ArrayList<>();
        for (DataRow row : selector.getHostTable().getRows()) {
            names.add((String) row.getItem("Name"));
        }
        return names;
    }

    @Test
    void selectWithSoftDeleteOnMariaDbAndPostgres() {
        // The same scenario runs on both contexts, and the context name is passed as the assertion
        // message so a failure shows which database produced it.
        for (String name : new String[]{"mysql", "pg"}) {
            DbContext ctx = context(name);
            String t = table("t_d4_");
            // Row 2 is soft-deleted with DELETED = 1 and row 3 has DELETED NULL; CREATED stays
            // NULL because only the other test uses it.
            exec(ctx, "CREATE TABLE " + t + " (ID INT PRIMARY KEY, NAME VARCHAR(20), DELETED INT, CREATED DATE)",
                    "INSERT INTO " + t + " (ID, NAME, DELETED) VALUES (1, 'a', 0), (2, 'b', 1), (3, 'c', NULL)");
            try {
                // 假删除的行不读出，假删除字段为 NULL 的行照常读出；列名为字段昵称
                TableSelector all = selector(ctx, t);
                all.select();
                // Expected a and c: row b fails the Deleted != 1 condition, while the NULL in row
                // c still lets it through.
                assertEquals(List.of("a", "c"), names(all), name);
                assertEquals("Id", all.getKeyField());
                // 取前几行同样跳过假删除的行（KingBase 的 LIMIT m, n 写法 PostgreSQL 不认，只在 MariaDB 上查）
                if ("mysql".equals(name)) {
                    TableSelector top = selector(ctx, t);
                    // Asks for the first 2 rows ordered by ID; b is filtered out before the limit
                    // applies, so the result is a and c rather than a and b.
                    top.selectTopRows(2, ParamBuilder.AllResult, "ORDER BY ID");
                    assertEquals(List.of("a", "c"), names(top));
                }

                TableSelector byKey = selector(ctx, t);
                // Key 1 finds row a, while trySelectRowWithKeys returns null for key 2 because
                // that row is soft-deleted.
                assertEquals("a", byKey.selectRowWithKeys(1).getItem("Name"));
                assertNull(byKey.trySelectRowWithKeys(2), name);
                // 不组合假删除条件的查询读出假删除的行
                TableSelector simple = selector(ctx, t);
                // The equality condition on field Id with value 2 is the only filter selectSimple
                // applies, which is why soft-deleted row b comes back.
                simple.selectSimple(ParamBuilder.createEqualSql(ctx, simple.getFieldInfo("Id"), 2));
                assertEquals(List.of("b"), names(simple), name);
            } finally {
                // Dropping in finally keeps a failed assertion on one database from leaving the
                // table behind.
                drop(ctx, t);
            }
        }
    }

    @Test
    void givenKeysFieldsAndBadSoftDeleteFields() {
        DbContext ctx = context("mysql");
        String t = table("t_d4_");
        // No PRIMARY KEY is declared here, which is what makes the key-less constructor further
        // down throw.
        exec(ctx, "CREATE TABLE " + t + " (ID INT, NAME VARCHAR(20), DELETED INT, CREATED DATE)",
                "INSERT INTO " + t + " VALUES (1, 'a', 0, NULL), (2, 'b', 0, NULL)");
        try {
            // 没有主键的表由调用者给出键字段（数据库列名），只查给出的字段
            TableSelector selector = new TableSelector(t, "ID", "ID,NAME", new SqlSelector(ctx, new DataSet()));
            selector.selectWithParam("Name", "b");
            // Only ID and NAME were requested, so the host table has 2 columns although the table
            // has 4.
            assertEquals(2, selector.getHostTable().getColumns().size());
            // The single row matching Name = b is the one with ID 2; the value is read through
            // Number because the driver decides the boxed integer type.
            assertEquals(2, ((Number) selector.getHostTable().getRows().getItem(0).getItem("Id")).intValue());
            // 没有主键信息的表不能读取
            assertThrows(IllegalArgumentException.class, () -> new TableSelector(t, new SqlSelector(ctx, new DataSet())));
            // 假删除字段不存在或类型不支持（日期）时出错
            TableSelector missing = new TableSelector(t, "ID", new SqlSelector(ctx, new DataSet()));
            missing.setFakeDelete(new FakeDeleteInfo("Removed", "1"));
            // Removed is not a column of this table, so select fails with a field configuration
            // error rather than at construction.
            assertThrows(FieldConfigException.class, missing::select);
            TableSelector date = new TableSelector(t, "ID", new SqlSelector(ctx, new DataSet()));
            date.setFakeDelete(new FakeDeleteInfo("Created", "1"));
            assertThrows(DataNewException.class, date::select);
        } finally {
            drop(ctx, t);
        }
    }
}
