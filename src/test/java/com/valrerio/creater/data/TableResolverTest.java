package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.metadata.DbDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.data.DbTestSupport.context;
import static com.valrerio.creater.data.DbTestSupport.drop;
import static com.valrerio.creater.data.DbTestSupport.number;
import static com.valrerio.creater.data.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 用 TableResolver 插入、修改、删除 DataTable 的行，经 UpdateUtil 在事务中提交，带事件和并发检查 */
class TableResolverTest {
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    private static TableResolver resolver(DbContext ctx, String t) {
        // Each resolver gets its own SqlSelector and DataSet, so loaded rows are never shared
        // between resolvers.
        return new TableResolver(t, new SqlSelector(ctx, new DataSet()));
    }

    /** 提交的数据：表名同适配器，列为字段昵称 */
    private static DataSet post(String t, Object[]... rows) {
        DataSet ds = new DataSet();
        DataTable table = ds.getTables().add(t);
        table.getColumns().add("Name", DbDataType.String);
        table.getColumns().add("Amount", DbDataType.Int);
        for (Object[] values : rows) {
            DataRow row = table.newRow();
            row.setItem("Name", values[0]);
            row.setItem("Amount", values[1]);
            table.getRows().add(row);
        }
        return ds;
    }

    @Test
    void insertUpdateDeleteWithEventsOnMariaDbAndPostgres() {
        // Each case pairs a context with its auto-increment key syntax.
        String[][] cases = {{"mysql", "ID INT AUTO_INCREMENT PRIMARY KEY"}, {"pg", "ID SERIAL PRIMARY KEY"}};
        for (String[] c : cases) {
            DbContext ctx = context(c[0]);
            String t = table("t_d5_");
            exec(ctx, "CREATE TABLE " + t + " (" + c[1] + ", NAME VARCHAR(20), AMOUNT INT)");
            try {
                List<String> events = new ArrayList<>();
                TableResolver insert = resolver(ctx, t);
                insert.addUpdatingRowListener(e -> events.add("updating " + e.getStatus() + " " + e.getRow().getItem("Name")));
                insert.addUpdatedRowListener(e -> events.add("updated " + e.getStatus()));
                insert.addCommittingRowsListener(e -> events.add("committing " + e.getStatus() + " " + e.getRows().size()));
                List<DataRow> rows = insert.insert(post(t, new Object[]{"a", 1}, new Object[]{"b", 2}));
                insert.updateDatabase();
                // Each row raises updating and then updated, in row order. A single committing
                // event then reports both Insert rows.
                assertEquals(List.of("updating Insert a", "updated Insert", "updating Insert b", "updated Insert",
                        "committing Insert 2"), events, c[0]);
                // 自增主键写回插入的行
                int a = ((Number) rows.get(0).getItem("Id")).intValue();
                int b = ((Number) rows.get(1).getItem("Id")).intValue();
                assertEquals(a + 1, b, c[0]);

                TableResolver update = resolver(ctx, t);
                // The row is loaded by key first; update then applies the submitted Name and
                // Amount to it. delete works the same way on the row loaded by selectWithKeys.
                update.selectWithKeys(a);
                update.update(post(t, new Object[]{"a2", 10}));
                update.updateDatabase();
                TableResolver delete = resolver(ctx, t);
                delete.selectWithKeys(b);
                delete.delete();
                delete.updateDatabase();
                assertEquals("a2", DbUtil.executeScalar("SELECT NAME FROM " + t + " WHERE AMOUNT = 10", ctx), c[0]);
                assertEquals(1, number(ctx, "SELECT COUNT(*) FROM " + t), c[0]);
            } finally {
                drop(ctx, t);
            }
        }
    }

    @Test
    void staleRowRollsBackTheWholeTransaction() {
        DbContext ctx = context("mysql");
        String t = table("t_d5_");
        exec(ctx, "CREATE TABLE " + t + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(20), AMOUNT INT)",
                "INSERT INTO " + t + " (NAME, AMOUNT) VALUES ('a', 1)");
        try {
            TableResolver stale = resolver(ctx, t);
            stale.selectWithKeys(1);
            stale.update(post(t, new Object[]{"a2", 2}));
            // 读出后被别人删除：修改的行数为 0，不等于提供者的提交结果 1
            exec(ctx, "DELETE FROM " + t);
            TableResolver insert = resolver(ctx, t);
            // Only the insert resolver gets a priority of 1. The order list below records that it
            // committed before the stale update failed.
            insert.setUpdatePriority(1);
            insert.insert(post(t, new Object[]{"b", 3}));
            List<String> order = new ArrayList<>();
            insert.addCommittingRowsListener(e -> order.add("insert"));
            // The action inserts a row inside the same transaction. After the failure the table
            // count is 0, which shows that the action and the insert of b were both rolled back.
            DataNewException ex = assertThrows(DataNewException.class, () -> UpdateUtil.updateTableResolvers(ctx,
                    () -> exec(ctx, "INSERT INTO " + t + " (NAME, AMOUNT) VALUES ('action', 0)"), stale, insert));
            assertTrue(ex.getMessage().contains("并发错误"), ex.getMessage());
            // 优先级小的先回写；出错后事务中的动作和插入都回滚
            assertEquals(List.of("insert"), order);
            assertEquals(0, number(ctx, "SELECT COUNT(*) FROM " + t));
            assertTrue(!ctx.isOpen());
        } finally {
            drop(ctx, t);
        }
    }

    @Test
    void fieldInfoListenerSoftDeleteAndSqlDelete() {
        DbContext ctx = context("mysql");
        String t = table("t_d5_");
        exec(ctx, "CREATE TABLE " + t + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(20), AMOUNT INT DEFAULT 7,"
                + " DELETED INT DEFAULT 0)");
        try {
            // 字段信息事件可以把字段移出插入语句
            TableResolver insert = resolver(ctx, t);
            // Removing SqlPosition.Update from Amount's positions leaves AMOUNT out of the INSERT.
            // Each row then takes the column default of 7, so the sum is 3 * 7 = 21 and not 1 + 2
            // + 3 = 6.
            insert.addFieldInfoListener(e -> {
                if ("Amount".equals(e.getFieldInfo().getNickName())) {
                    e.getPosition().remove(SqlPosition.Update);
                }
            });
            insert.insert(post(t, new Object[]{"a", 1}, new Object[]{"b", 2}, new Object[]{"c", 3}));
            insert.updateDatabase();
            assertEquals(21, number(ctx, "SELECT SUM(AMOUNT) FROM " + t));
            // 假删除：删除变为把假删除字段改为假删除值
            TableResolver soft = resolver(ctx, t);
            // With fake delete set, deleting a row sets DELETED to 1 instead of removing it.
            soft.setFakeDelete(new FakeDeleteInfo("Deleted", "1"));
            soft.selectWithKeys(1);
            soft.delete();
            soft.updateDatabase();
            // sqlDelete on the same resolver also becomes a fake delete, so ID 2 is kept with
            // DELETED set to 1. That is why the count stays at 3 and the DELETED sum is 2.
            soft.sqlDelete(ParamBuilder.createSql("ID = 2"));
            assertEquals(3, number(ctx, "SELECT COUNT(*) FROM " + t));
            assertEquals(2, number(ctx, "SELECT SUM(DELETED) FROM " + t));
            // A new resolver has no fake delete configured, so this sqlDelete really removes ID 3.
            resolver(ctx, t).sqlDelete(ParamBuilder.createSql("ID = 3"));
            assertEquals(2, number(ctx, "SELECT COUNT(*) FROM " + t));
        } finally {
            drop(ctx, t);
        }
    }

    @Test
    void mergeModeUpdatesInsertsAndDeletes() {
        DbContext ctx = context("mysql");
        String t = table("t_d5_");
        exec(ctx, "CREATE TABLE " + t + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(20), AMOUNT INT)",
                "INSERT INTO " + t + " (NAME, AMOUNT) VALUES ('a', 1), ('b', 2)");
        try {
            // 合并：提交的行按主键找到的修改，找不到的新增，数据库中有而提交中没有的删除
            TableResolver merge = resolver(ctx, t);
            // All current rows (ID 1 a and ID 2 b) are loaded first, so merge can detect rows that
            // are missing from the submitted data.
            merge.select();
            merge.setUpdateMode(UpdateMode.Merge);
            DataSet post = post(t, new Object[]{"a2", 10}, new Object[]{"c", 3});
            DataTable table = post.getTables().getItem(t);
            table.getColumns().add("Id", DbDataType.Int);
            table.getRows().getItem(0).setItem("Id", 1);
            // Id 1 matches a loaded row and is updated to a2. Id 0 matches nothing and is
            // inserted, getting ID 3. ID 2 is not submitted and is deleted, which leaves 2 rows.
            table.getRows().getItem(1).setItem("Id", 0);
            merge.update(post);
            merge.updateDatabase();
            assertEquals(2, number(ctx, "SELECT COUNT(*) FROM " + t));
            assertEquals("a2", DbUtil.executeScalar("SELECT NAME FROM " + t + " WHERE ID = 1", ctx));
            assertEquals("c", DbUtil.executeScalar("SELECT NAME FROM " + t + " WHERE ID = 3", ctx));
        } finally {
            drop(ctx, t);
        }
    }
}
