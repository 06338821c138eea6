/*
 * Exercises the in-memory DataSet, DataTable and DataRow without a running application. It covers
 * row states through add, edit, accept, reject and delete, lookups by single, composite and binary
 * primary keys, rejection of unknown columns and mistyped values, and the DataSetUtil copy and
 * assignment helpers. The private goods and add helpers build a three-column table and append rows
 * by column position. Each test starts from its own new DataSet, so no state carries over between
 * tests.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.exception.BasicException;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.creater.data.internal.DataSetException;
import com.valrerio.creater.metadata.DbDataType;
import org.junit.jupiter.api.Test;

import java.util.EnumSet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * 内存中的 DataSet / DataTable / DataRow：行状态、变更、确认与撤销、按主键查找、DataSetUtil 复制。
 * 不启动应用程序，在自己的 JVM 中运行（pom.xml 的 before-start）
 */
class DataTableTest {

    @Test
    void dataSetWorksBeforeTheStart() {
        // This guards the premise of the class: if the application had been started in this JVM,
        // the test would no longer show that the data classes work on their own.
        assertFalse(BaseApplication.getBase().isStarted());
        DataRow row = add(goods(new DataSet()), 1, "苹果", 3.5);
        assertThrows(DataSetException.class, () -> row.getItem("Nope"));
        assertEquals("苹果", row.getItem("Name"));
    }

    /** 商品表：Id 整数、Name 字符串、Price 双精度 */
    private static DataTable goods(DataSet ds) {
        DataTable table = ds.getTables().add("Goods");
        table.getColumns().add("Id", DbDataType.Int);
        table.getColumns().add("Name", DbDataType.String);
        table.getColumns().add("Price", DbDataType.Double);
        return table;
    }

    /**
     * Values are assigned by position in the column order that goods sets (Id, Name, Price) before
     * the row is added, so each new row starts in state Added.
     */
    private static DataRow add(DataTable table, Object... values) {
        DataRow row = table.newRow();
        DataSetUtil.setRowValues(row, values);
        table.getRows().add(row);
        return row;
    }

    @Test
    void rowStatesFollowEditAcceptRejectAndDelete() {
        DataSet ds = new DataSet("Shop");
        DataTable table = goods(ds);
        DataRow apple = add(table, 1, "苹果", 3.5);
        DataRow pear = add(table, 2, "梨", 2.0);
        assertEquals(DataRowState.Added, apple.getRowState());
        assertTrue(ds.hasChanges());

        // Accepting turns the Added rows into Unchanged, after which getChanges returns null
        // rather than an empty DataSet.
        ds.acceptChanges();
        assertEquals(DataRowState.Unchanged, apple.getRowState());
        assertFalse(ds.hasChanges());
        assertNull(ds.getChanges());

        // 修改后保留原值，变更集中只有被修改的行
        apple.setItem("Name", "红苹果");
        assertEquals(DataRowState.Modified, apple.getRowState());
        assertEquals("苹果", apple.getItem("Name", DataRowVersion.Original));
        assertEquals("红苹果", apple.getItem("Name"));
        DataSet changes = ds.getChanges();
        DataTable changed = changes.getTables().getItem("Goods");
        assertEquals(1, changed.getRows().size());
        assertEquals(DataRowState.Modified, changed.getRows().getItem(0).getRowState());
        assertEquals("红苹果", changed.getRows().getItem(0).getItem("Name"));
        // Filtering the changes to Added finds nothing, because the only changed row is Modified,
        // so null comes back again.
        assertNull(ds.getChanges(EnumSet.of(DataRowState.Added)));

        // 撤销后回到原值
        ds.rejectChanges();
        assertEquals("苹果", apple.getItem("Name"));
        assertEquals(DataRowState.Unchanged, apple.getRowState());

        // 删除已确认的行：标记为删除，撤销可恢复；确认后移出表
        pear.delete();
        assertEquals(DataRowState.Deleted, pear.getRowState());
        assertEquals("梨", pear.getItem("Name", DataRowVersion.Original));
        // Rejecting at table level also restores a deleted row, here back to Unchanged.
        table.rejectChanges();
        assertEquals(DataRowState.Unchanged, pear.getRowState());
        pear.delete();
        // Once accepted, the deleted row leaves the table: its state becomes Detached and the row
        // count drops from 2 to 1.
        table.acceptChanges();
        assertEquals(DataRowState.Detached, pear.getRowState());
        assertEquals(1, table.getRows().size());

        // 删除新加的行：直接移出表
        DataRow peach = add(table, 3, "桃", 5.0);
        // No accept is needed here: an Added row goes straight to Detached on delete, and the
        // count stays at 1.
        peach.delete();
        assertEquals(DataRowState.Detached, peach.getRowState());
        assertEquals(1, table.getRows().size());
    }

    @Test
    void findByPrimaryKeyMatchesSingleAndCompositeKeys() {
        DataTable table = goods(new DataSet());
        DataRow apple = add(table, 1, "苹果", 3.5);
        DataRow pear = add(table, 2, "梨", 2.0);
        // Two rows share Id 2 so that the duplicate case can be checked; setting the key on Id
        // afterwards does not reject the duplicate.
        DataRow pear2 = add(table, 2, "雪梨", 2.5);

        // 未设主键时查找报错
        assertThrows(DataNewException.class, () -> table.findByPrimaryKey(1));

        table.setPrimaryKey(table.getColumns().getItem("Id"));
        assertSame(apple, table.findByPrimaryKey(1));
        assertNull(table.findByPrimaryKey(9));
        // A null key value finds nothing instead of throwing.
        assertNull(table.findByPrimaryKey((Object) null));
        // contains also accepts a key value and finds the row with Id 1.
        assertTrue(table.getRows().contains(1));
        // 重复主键时返回先加入的行
        assertSame(pear, table.findByPrimaryKey(2));
        // 值的类型不对：报转换失败；键值个数不对：报错
        assertThrows(DataNewException.class, () -> table.findByPrimaryKey("abc"));
        assertThrows(DataNewException.class, () -> table.findByPrimaryKey(1, "苹果"));

        // 修改过的行按当前值查找
        table.acceptChanges();
        apple.setItem("Price", 4.0);
        assertSame(apple, table.findByPrimaryKey(1));
        apple.setItem("Id", 7);
        assertSame(apple, table.findByPrimaryKey(7));
        assertNull(table.findByPrimaryKey(1));

        // The composite key matches only when both Id and Name agree: Id 2 with 雪梨 gives pear2,
        // and Id 1 with 梨 matches nothing.
        table.setPrimaryKey(table.getColumns().getItem("Id"), table.getColumns().getItem("Name"));
        assertSame(pear2, table.findByPrimaryKey(2, "雪梨"));
        assertNull(table.findByPrimaryKey(1, "梨"));

        // 二进制主键按内容比较，不只比长度
        DataTable files = new DataSet().getTables().add("Files");
        files.getColumns().add("Hash", DbDataType.Binary);
        // Both arrays have length 2, so only a comparison of their contents can pick the second
        // row for {1, 3} and no row for {1, 4}.
        add(files, (Object) new byte[]{1, 2});
        DataRow second = add(files, (Object) new byte[]{1, 3});
        files.setPrimaryKey(files.getColumns().getItem("Hash"));
        assertSame(second, files.findByPrimaryKey((Object) new byte[]{1, 3}));
        assertNull(files.findByPrimaryKey((Object) new byte[]{1, 4}));
    }

    @Test
    void wrongColumnOrValueTypeIsRejected() {
        DataTable table = goods(new DataSet());
        DataRow row = add(table, 1, "苹果", 3.5);
        // Accepting first lets the test show that a rejected set leaves the row Unchanged.
        table.acceptChanges();

        DataSetException missing = assertThrows(DataSetException.class, () -> row.getItem("Color"));
        assertEquals("表Goods中不存在列Color", missing.getMessage());
        assertThrows(DataSetException.class, () -> row.setItem("Color", "红"));
        assertThrows(DataSetException.class, () -> row.isNull("Color"));
        // 另一表的列
        DataColumn foreign = goods(new DataSet()).getColumns().getItem("Id");
        // This column has the same name and type but belongs to another table, so it is rejected
        // just like an unknown name.
        assertThrows(DataSetException.class, () -> row.getItem(foreign));

        // 类型不对的值不写入，行保持原状；之后的修改照常生效
        BasicException wrongType = assertThrows(BasicException.class, () -> row.setItem("Id", "abc"));
        // Catching BasicException accepts any of its subtypes, but the message must quote the bad
        // value abc.
        assertTrue(wrongType.getMessage().contains("abc"), wrongType.getMessage());
        assertEquals(1, row.getItem("Id"));
        assertEquals(DataRowState.Unchanged, row.getRowState());
        row.setItem("Price", 4.0);
        assertEquals(4.0, row.getItem("Price", DataRowVersion.Current));
        assertEquals(DataRowState.Modified, row.getRowState());

        // 非字符串列的空串存为空值
        row.setItem("Price", "");
        // The empty string is stored as the DbNull.value object, not as Java null, and isNull
        // reports it as null.
        assertSame(DbNull.value, row.getItem("Price"));
        assertTrue(row.isNull("Price"));
    }

    @Test
    void dataSetUtilCopiesRowsByIndexByNameAndByPart() {
        DataTable src = goods(new DataSet());
        add(src, 1, "苹果", 3.5);
        add(src, 2, "梨", 2.0);

        // 按列名追加：目标表列顺序不同、类型不同也按名取值
        DataTable byName = DataSetUtil.createDataTable("Copy", "Name", "Id", "Price");
        // Values are matched by column name, not position, and the int Id 2 reads back as the
        // string 2 from the target table's Id column.
        DataSetUtil.appendDataTableByName(src, byName);
        assertEquals(2, byName.getRows().size());
        assertEquals("梨", byName.getRows().getItem(1).getItem("Name"));
        assertEquals("2", byName.getRows().getItem(1).getItem("Id"));

        // 结构克隆不带行；按序号复制后值相同
        DataTable clone = DataSetUtil.cloneTableStructure(src);
        assertEquals(0, clone.getRows().size());
        DataSetUtil.copyDataTable(src, clone);
        assertEquals(2, clone.getRows().size());
        assertEquals(3.5, clone.getRows().getItem(0).getItem("Price"));

        // 目标表已有新加的行时先清空（移出）再复制
        DataTable part = DataSetUtil.createDataTable("Part", "Name");
        add(part, "旧的");
        // Only the Name column is copied. The 旧的 row, still Added, is removed, so the result holds
        // just the two source names in source order.
        DataSetUtil.copyPartDataTable(src, part, "Name");
        assertEquals(2, part.getRows().size());
        assertEquals("苹果", part.getRows().getItem(0).getItem("Name"));

        // 字符串按列类型转换后赋值，空串为空值
        DataRow row = src.getRows().getItem(0);
        // The text 8.25 is parsed into a double for the Price column, and an empty text afterwards
        // stores a null value.
        DataSetUtil.setSafeValue(row, "Price", "8.25");
        assertEquals(8.25, row.getItem("Price"));
        DataSetUtil.setSafeValue(row, "Price", "");
        assertTrue(row.isNull("Price"));

        // 名称与值个数不符、提交的表不存在或无行时报错
        assertThrows(RuntimeException.class,
                () -> DataSetUtil.setRowValues(row, new String[]{"Id", "Name"}, 1));
        DataSet post = new DataSet();
        post.getTables().add("Empty");
        // Goods does not exist in post, and Empty exists but has no rows; both cases are errors.
        assertThrows(RuntimeException.class, () -> DataSetUtil.getPostRow(post, "Goods"));
        assertThrows(RuntimeException.class, () -> DataSetUtil.getPostRow(post, "Empty"));
    }
}
