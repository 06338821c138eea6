/*
 * Hands out integer record slots for one DataTable. A slot indexes every column's storage and a
 * parallel array mapping records to DataRow objects. New slots come first from a free list, last
 * freed first, and then from lastFreeRecord. When that passes capacity, every column and the row
 * array grow together through setRecordCapacity. freeRecord and clear wipe slots in every column,
 * and importRecord copies values by column name into a new slot.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataColumnCollection;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据表的记录存储管理器（对应 .NET 的 System.Data.RecordManager）。
 * 记录是各字段存储器（DataStorage）中的下标，释放的记录放入空闲列表重用，
 * 容量不足时扩容并同步调整每个字段存储器的容量。
 */
public class RecordManager {
    /**
     * The owning table; its columns are resized whenever the record capacity changes.
     */
    private final DataTable table;
    /**
     * 从未分配过的第一个记录编号
     */
    private int lastFreeRecord;
    /**
     * Raw minimum passed through normalizedMinimumCapacity during growth; the default of 50
     * normalizes to 64.
     */
    private int minimumCapacity = 50;
    /**
     * Number of slots that every column storage and the rows array currently hold; it starts at 0,
     * so the first allocation triggers growth.
     */
    private int recordCapacity;
    /**
     * 已释放、可重用的记录
     */
    private final List<Integer> freeRecordList = new ArrayList<>();
    /**
     * 记录到数据行的映射
     */
    private DataRow[] rows;

    /**
     * 创建数据表的记录管理器
     *
     * @param table 所属数据表
     */
    public RecordManager(DataTable table) {
        AssertKit.notNull(table);
        this.table = table;
    }

    /**
     * The larger of doubling and the normalized minimum wins. From capacity 0 with minimum 50,
     * newCapacity gives 128 and the minimum gives 64, so capacity becomes 128; from 128 it becomes
     * 256.
     */
    private void growRecordCapacity() {
        int capacity = newCapacity(recordCapacity);
        int minimum = normalizedMinimumCapacity(minimumCapacity);
        setRecordCapacity(Math.max(capacity, minimum));
    }

    /**
     * 获取最小容量
     *
     * @return 最小容量
     */
    public int getMinimumCapacity() {
        return minimumCapacity;
    }

    /**
     * 设置最小容量
     *
     * @param value 最小容量，不能为负数
     */
    public void setMinimumCapacity(int value) {
        // Only later growth uses the new minimum; current capacity is not changed here.
        AssertKit.isTrue(value >= 0, "最小容量不能为负数：%d", value);
        minimumCapacity = value;
    }

    /**
     * 获取记录容量
     *
     * @return 记录容量
     */
    public int getRecordCapacity() {
        return recordCapacity;
    }

    /**
     * 设置记录容量，同时调整每个字段存储器的容量和记录到数据行的映射
     *
     * @param value 记录容量
     */
    public void setRecordCapacity(int value) {
        // The early return avoids reallocating every column when the size is unchanged; a smaller
        // value truncates the row copy below.
        if (recordCapacity == value) {
            return;
        }
        for (DataColumn column : table.getColumns()) {
            column.setCapacity(value);
        }
        // The table supplies the array, so it chooses the array's element type.
        DataRow[] newRows = table.newRowArray(value);
        if (rows != null) {
            System.arraycopy(rows, 0, newRows, 0, Math.min(rows.length, value));
        }
        rows = newRows;
        recordCapacity = value;
    }

    /**
     * 计算扩容后的容量：不足128时为128，否则翻倍
     *
     * @param capacity 当前容量
     * @return 扩容后的容量
     */
    public static int newCapacity(int capacity) {
        // For example 100 gives 128, 128 gives 256 and 300 gives 600.
        return (capacity < 128) ? 128 : (capacity + capacity);
    }

    /**
     * 规整最小容量：64, 256, 1024, 2k, 3k, ...
     */
    private static int normalizedMinimumCapacity(int capacity) {
        // Thresholds sit 10 below each step. 50 gives 64, 54 gives 256, 246 gives 1024. 1014 gives
        // ((1024 >> 10) + 1) << 10 = 2048, and 3000 gives ((3010 >> 10) + 1) << 10 = 3072.
        if (capacity < 1024 - 10) {
            if (capacity < 256 - 10) {
                if (capacity < 54) {
                    return 64;
                }
                return 256;
            }
            return 1024;
        }
        return (((capacity + 10) >> 10) + 1) << 10;
    }

    /**
     * 分配一个新记录（不初始化字段值），优先重用已释放的记录
     *
     * @return 记录编号
     */
    public int newRecordBase() {
        if (!freeRecordList.isEmpty()) {
            // Taking from the end is constant time and reuses the most recently freed slot first;
            // its values were already cleared by freeRecord.
            return freeRecordList.remove(freeRecordList.size() - 1);
        }
        // Growth happens only when no freed slot exists and every slot below capacity has been
        // handed out.
        if (lastFreeRecord >= recordCapacity) {
            growRecordCapacity();
        }
        // Returns the current high-water mark and then advances it, so fresh slots are handed out
        // as 0, 1, 2 and so on.
        return lastFreeRecord++;
    }

    /**
     * 释放记录，供以后重用
     *
     * @param record 记录编号，-1时不处理
     */
    public void freeRecord(int record) {
        if (record == -1) {
            return;
        }
        // The slot's row link and every column value are cleared now, because newRecordBase does
        // not initialize a reused slot.
        rows[record] = null;
        for (DataColumn column : table.getColumns()) {
            column.getStorage().clearValue(record);
        }
        // Freeing the topmost slot lowers the high-water mark instead of listing it. With
        // lastFreeRecord 5, freeing 4 makes it 4, while freeing 2 adds 2 to the list; slots at or
        // above the mark are ignored.
        if (lastFreeRecord == record + 1) {
            lastFreeRecord--;
        } else if (record < lastFreeRecord) {
            freeRecordList.add(record);
        }
    }

    /**
     * 释放所有记录
     */
    public void clear() {
        DataColumnCollection columns = table.getColumns();
        // Walks the whole capacity, not just slots below lastFreeRecord, so every slot is wiped
        // before the counters reset.
        for (int record = 0; record < recordCapacity; record++) {
            rows[record] = null;
            for (DataColumn column : columns) {
                column.getStorage().clearValue(record);
            }
        }
        lastFreeRecord = 0;
        freeRecordList.clear();
    }

    /**
     * 获取记录所属的数据行
     *
     * @param record 记录编号
     * @return 数据行，没有时为null
     */
    public DataRow getItem(int record) {
        // Only the array bounds are checked, so a record outside the capacity, including -1,
        // throws ArrayIndexOutOfBoundsException.
        return rows[record];
    }

    /**
     * 设置记录所属的数据行
     *
     * @param record 记录编号
     * @param row    数据行
     */
    public void setItem(int record, DataRow row) {
        rows[record] = row;
    }

    /**
     * 获取记录中某个字段的值
     *
     * @param record 记录编号
     * @param column 字段序号
     * @return 字段值，空值为DbNull.value
     */
    public Object getValue(int record, int column) {
        // column is a position in the table's column collection, and the value comes from that
        // column's getItem.
        return table.getColumns().getItem(column).getItem(record);
    }

    /**
     * 把另一个数据表中的记录按字段名复制为本表的新记录，源表中没有的字段取默认值
     *
     * @param src    源数据表
     * @param record 源记录编号，-1时不复制
     * @return 新记录编号，源记录为-1时返回-1
     */
    public int importRecord(DataTable src, int record) {
        if (record == -1) {
            return -1;
        }
        // The slot is taken before copying so that a failure partway through can return it.
        int newRecord = newRecordBase();
        try {
            DataColumnCollection srcColumns = src.getColumns();
            for (DataColumn dstColumn : table.getColumns()) {
                // Source columns are matched by name, and a null means the source table has no
                // such column; values pass through the destination storage's set.
                DataColumn srcColumn = srcColumns.getItem(dstColumn.getColumnName());
                if (srcColumn != null) {
                    dstColumn.getStorage().set(newRecord, srcColumn.getItem(record));
                } else {
                    // Columns missing from the source get the destination column's initial value.
                    dstColumn.init(newRecord);
                }
            }
        } catch (RuntimeException ex) {
            // Only RuntimeException is caught; the half-filled slot is freed so it is not lost,
            // and the exception is rethrown.
            freeRecord(newRecord);
            throw ex;
        }
        return newRecord;
    }
}
