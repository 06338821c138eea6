/*
 * Runs the same paging and top-N queries against each SQL provider. A context name from the CSV
 * picks a MariaDB, TiDB, AnalyticDB, ClickHouse or H2-mode database. Every case creates a five-row
 * table, reads the top rows through TableSelector, then reads one page through getListSql and
 * setListData, both with and without key fields. A second table is then added to read a left-join
 * page. The ids helper reads the Id nickname column, so every result is compared as a plain list
 * of integers.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.metadata.IFieldInfo;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.util.ArrayList;
import java.util.List;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.data.DbTestSupport.context;
import static com.valrerio.creater.data.DbTestSupport.drop;
import static com.valrerio.creater.data.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 各 SQL 提供者的分页和前 N 行查询：兼容 MySQL 的在 MariaDB 上，其余在 H2 的对应模式上
 * （KingBase、Gaussdb200 的 LIMIT s, n 分页 PostgreSQL 不接受，用 H2 的 PostgreSQL 模式）
 */
class SqlProviderPagingTest {
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    /**
     * Reads the Id column by its nickname; this assumes the selector named the ID column Id.
     */
    private static List<Integer> ids(DataTable table) {
        List<Integer> ids = new ArrayList<>();
        for (DataRow row : table.getRows()) {
            ids.add(((Number) row.getItem("Id")).intValue());
        }
        return ids;
    }

    @ParameterizedTest(name = "{0}")
    @CsvSource({"MySql, mysql", "TiDB, tidb", "AnalyticDB, analyticdb", "ClickHouse, clickhouse",
            "KingBase, h2-kingbase", "Gaussdb200, h2-gauss", "DaMeng, h2-dameng", "Oracle, h2-oracle",
            "SQL Server, h2-sqlserver", "SQL Server2005, h2-yukon"})
    void pagedAndTopRows(String provider, String contextName) {
        DbContext ctx = context(contextName);
        // Makes sure the context really uses the provider under test; otherwise a wrong
        // configuration could still pass by using a different SQL dialect.
        assertEquals(provider, ctx.getContextConfig().getSqlProvider());
        String t = table("T_D6_");
        exec(ctx, "CREATE TABLE " + t + " (ID INT PRIMARY KEY, NAME VARCHAR(20))",
                "INSERT INTO " + t + " VALUES (1, 'a'), (2, 'b'), (3, 'c'), (4, 'd'), (5, 'e')");
        try {
            // 前 N 行：带参数的条件，倒序
            TableSelector top = new TableSelector(t, new SqlSelector(ctx, new DataSet()));
            // The condition is Id > 1, the order is descending, and the limit is 2. Of the rows 2
            // to 5, that leaves 5 and 4.
            top.selectTopRows(2, ParamBuilder.createGreatThanSql(ctx, top.getFieldInfo("Id"), 1), "ORDER BY ID DESC");
            assertEquals(List.of(5, 4), ids(top.getHostTable()));

            // 分页：跳过 1 行取 2 行（起始行号 1，结束行号 3），同 creater 层列表的调用方式
            DataSet ds = new DataSet();
            SqlSelector selector = new SqlSelector(ctx, ds);
            // 有主键和没有主键两种（SQL Server2005 有主键时用 ROW_NUMBER，没有时同 SQL Server 用 TOP）
            for (IFieldInfo[] keys : new IFieldInfo[][]{top.getKeyFieldArray(), new IFieldInfo[0]}) {
                // The last two arguments are a start row number of 1 and an end row number of 3.
                // With ORDER BY ID over rows 1 to 5, the page skips row 1 and ends with ID 3.
                IListSqlContext list = ctx.getContextConfig().getListSql(top.getListFields(), ctx.escapeName(t),
                        keys, "", "ORDER BY ID", 1, 3);
                selector.setSql(list.getListSql(), null);
                // The table name includes the key count, so the keyed and keyless results go into
                // separate tables in the same DataSet.
                String page = "Page" + keys.length;
                // 1 and 2 are the rows skipped and the rows taken, matching the row numbers given
                // to getListSql. The expected IDs are therefore 2 and 3.
                ctx.getContextConfig().setListData(list, selector, ds, 1, 2, page);
                assertEquals(List.of(2, 3), ids(ds.getTables().getItem(page)), list.getListSql());
            }

            // 左连接分页：[mainTable]、[rightTable] 占位换成两表的别名
            String r = table("T_D6_");
            exec(ctx, "CREATE TABLE " + r + " (ID INT PRIMARY KEY, NOTE VARCHAR(20))",
                    "INSERT INTO " + r + " VALUES (2, 'x'), (3, 'y')");
            try {
                // The select list renames ID to the Id nickname so that ids works on the joined
                // rows. The [mainTable] and [rightTable] placeholders in the field lists and the
                // ON clause are replaced by the provider.
                IListSqlContext join = ctx.getContextConfig().getLeftJoinListSql("ID " + ctx.escapeName("Id") + ", NOTE",
                        "[mainTable].ID", ctx.escapeName(t), "[rightTable].NOTE", ctx.escapeName(r), top.getKeyFieldArray(),
                        "ON [mainTable].ID = [rightTable].ID", "", "ORDER BY ID", 1, 3);
                selector.setSql(join.getListSql(), null);
                ctx.getContextConfig().setListData(join, selector, ds, 1, 2, "Join");
                DataTable rows = ds.getTables().getItem("Join");
                assertEquals(List.of(2, 3), ids(rows), join.getListSql());
                // The second row of the page is ID 3, and its joined NOTE from the second table is
                // y.
                assertEquals("y", rows.getRows().getItem(1).getItem("NOTE"));
            } finally {
                // The joined table is dropped in its own finally block, before the outer table's
                // drop, so both are removed even when an assertion fails.
                drop(ctx, r);
            }
        } finally {
            drop(ctx, t);
        }
    }
}
