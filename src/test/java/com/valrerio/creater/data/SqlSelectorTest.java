/*
 * Checks that SqlSelector fills a DataSet from a base SELECT combined with conditions built by
 * ParamBuilder. It also checks that selectRow and trySelectRow behave differently when no row
 * matches. The conditions run against both MariaDB and PostgreSQL, using field information read
 * from the table itself. The rows include a NULL name, an empty name and a NULL date, so the edge
 * cases of each condition are exercised. Every query is sorted by ID, so results can be compared
 * as ordered lists.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.internal.DataNotFoundException;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;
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

/** 用 SqlSelector 按 ParamBuilder 生成的带参数条件把 SQL 查询结果填入 DataSet */
class SqlSelectorTest {
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    /** 按条件查询，返回各行的第一列（ID） */
    private static List<Integer> ids(DbContext ctx, String t, IParamBuilder builder) {
        DataSet ds = new DataSet();
        new SqlSelector(ctx, ds).select("Rows", "SELECT * FROM " + t, builder, "ORDER BY ID");
        List<Integer> ids = new ArrayList<>();
        for (DataRow row : ds.getTables().getItem("Rows").getRows()) {
            ids.add(((Number) row.getItem(0)).intValue());
        }
        return ids;
    }

    @Test
    void conditionsOnMariaDbAndPostgres() {
        for (String name : new String[]{"mysql", "pg"}) {
            DbContext ctx = context(name);
            String t = table("t_d3_");
            exec(ctx, "CREATE TABLE " + t + " (ID INT PRIMARY KEY, NAME VARCHAR(20), AMOUNT INT, CREATED DATE)",
                    "INSERT INTO " + t + " VALUES (1, 'a', 10, '2024-01-05'), (2, 'b', 20, '2024-01-31'),"
                            + " (3, NULL, 30, '2024-02-01'), (4, '', 40, NULL)");
            try {
                // 字段信息取自表结构（昵称：NAME -> Name）
                ITableScheme scheme = DbUtil.createTableScheme(t, "ID", ctx);
                IFieldInfo id = scheme.getItem("Id");
                IFieldInfo nameField = scheme.getItem("Name");
                IFieldInfo amount = scheme.getItem("Amount");
                assertEquals(List.of(2), ids(ctx, t, ParamBuilder.createEqualSql(ctx, nameField.getFieldName(), DbDataType.String, "b")), name);
                // The conditions are combined with AND: ID in 1, 3, 4 and AMOUNT between 10 and
                // 30. Row 4 has AMOUNT 40, so only 1 and 3 remain.
                assertEquals(List.of(1, 3), ids(ctx, t, ParamBuilder.createParamBuilder(
                        ParamBuilder.createInSql(ctx, id, new Object[]{1, 3, 4}),
                        ParamBuilder.createBetweenSql(ctx, amount, "10", "30"))), name);
                // 日期字段的结束日包含当天（小于次日）
                assertEquals(List.of(1, 2), ids(ctx, t, ParamBuilder.createBetweenSql(ctx, scheme.getItem("Created"), "2024-01-01", "2024-01-31")), name);
                // 不在区间内：小于起值或大于止值
                assertEquals(List.of(1, 4), ids(ctx, t, ParamBuilder.createNotBetweenSql(ctx, amount, "15", "35")), name);
                // The conditions are combined with OR: NAME equal to a matches row 1, and AMOUNT
                // greater than 35 matches row 4.
                assertEquals(List.of(1, 4), ids(ctx, t, ParamBuilder.createParamBuilderWithOr(
                        ParamBuilder.createEqualSql(ctx, nameField, "a"), ParamBuilder.createGreatThanSql(ctx, amount, 35))), name);
                // Excluding IDs 1 and 2 leaves rows 3 and 4. The not-null check drops row 3, whose
                // NAME is NULL, and keeps row 4, whose NAME is an empty string, on both databases.
                assertEquals(List.of(4), ids(ctx, t, ParamBuilder.createParamBuilder(
                        ParamBuilder.createNotInSql(ctx, id, new Object[]{1, 2}), ParamBuilder.createNotNullSql(ctx, nameField))), name);
                // 空值：MySql 提供者把空字符串也算作空，KingBase 提供者只看 NULL
                assertEquals("mysql".equals(name) ? List.of(3, 4) : List.of(3), ids(ctx, t, ParamBuilder.createEmptySql(ctx, nameField)), name);
            } finally {
                drop(ctx, t);
            }
        }
    }

    @Test
    void selectRowAndTrySelectRow() {
        DbContext ctx = context("mysql");
        String t = table("t_d3_");
        exec(ctx, "CREATE TABLE " + t + " (ID INT PRIMARY KEY, NAME VARCHAR(20))", "INSERT INTO " + t + " VALUES (1, 'a')");
        try {
            SqlSelector selector = new SqlSelector(ctx, new DataSet());
            String sql = "SELECT * FROM " + t;
            // selectRow returns the row it loaded, so the value can be read straight from the
            // result.
            assertEquals("a", selector.selectRow("R", sql, ParamBuilder.createEqualSql(ctx, "ID", DbDataType.Int, 1)).getItem("NAME"));
            // 没有查到新行时 selectRow 出错，trySelectRow 为 null
            IParamBuilder none = ParamBuilder.createEqualSql(ctx, "ID", DbDataType.Int, 9);
            assertThrows(DataNotFoundException.class, () -> selector.selectRow("R", sql, none));
            assertNull(selector.trySelectRow("R", sql, none));
            // Neither failed lookup added anything: table R still holds only the one row loaded by
            // the first selectRow.
            assertEquals(1, selector.getHostTable("R").getRows().size());
        } finally {
            drop(ctx, t);
        }
    }
}
