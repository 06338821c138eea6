/*
 * Exposes the rows of one DataTable as IFieldValueProvider wrappers. It answers filter, existence,
 * count and aggregate queries over those rows. Filters are expression strings that JuelExpression
 * evaluates against a per-row map of column name to value, built by createRowMap. Results of
 * getRows, findRows and findFirstRow are computed on the first request and then reused, and
 * nothing in this class clears them, so later changes to the table are not reflected. Sum, avg,
 * max and min delegate to CommonJuelFunction with the table's data set and name.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.toolkit.StringKit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 数据表的提供类
 */
public class DataTableProvider implements ITableRowValueProvider {

    /**
     * Per-filter cache for findRows. The key is the exact filter text, so expressions that differ
     * only in spacing are evaluated and stored separately.
     */
    private Map<String, List<IFieldValueProvider>> filterAll = new HashMap<>();
    /**
     * Per-filter cache for findFirstRow; it also holds the null-row wrapper stored when nothing
     * matched.
     */
    private Map<String, IFieldValueProvider> filterFirst = new HashMap<>();
    private DataTable dataTable;
    /**
     * Built lazily by getRows and null until the first call.
     */
    private List<IFieldValueProvider> rows;

    /**
     * @param dataTable 内部数据表
     */
    public DataTableProvider(DataTable dataTable) {
        this.dataTable = dataTable;
    }

    @Override
    public IFieldValueProvider getRow(int index) {
        // Creates a fresh wrapper on every call rather than reusing an entry from the list built
        // by getRows.
        DataRow item = dataTable.getRows().getItem(index);
        return new DataRowFieldValueProvider(item, dataTable.getDataSet());
    }

    /**
     * 表中所有行数据
     */
    @Override
    public List<IFieldValueProvider> getRows() {
        // The list is sized to the row count at the first call, and later calls return this same
        // list instance.
        if (rows == null) {
            rows = new ArrayList<>(dataTable.getRows().size());
            for (DataRow row : dataTable.getRows()) {
                rows.add(new DataRowFieldValueProvider(row, dataTable.getDataSet()));
            }
        }
        return rows;
    }

    /**
     * 获取符合过滤条件的所有行数据，结果按过滤条件缓存
     *
     * @param filter el表达式
     * @return IFieldValueProvider集合
     */
    @Override
    public List<IFieldValueProvider> findRows(String filter) {
        // An empty filter matches nothing and returns a new list that is not cached.
        if (StringKit.isEmpty(filter)) {
            return new LinkedList<>();
        }
        List<IFieldValueProvider> res = filterAll.get(filter);
        if (res == null) {
            res = new ArrayList<>();
            for (DataRow row : dataTable.getRows()) {
                Map<String, Object> values = createRowMap(row);

                if (JuelExpression.executeForBool(filter, values)) {
                    res.add(new DataRowFieldValueProvider(row, dataTable.getDataSet()));
                }
            }
            // Empty result lists are cached too, so a filter with no matches is not evaluated
            // again.
            filterAll.put(filter, res);
        }
        return res;
    }

    /**
     * 获取符合过滤条件的第一行数据，结果按过滤条件缓存
     *
     * @param filter el表达式
     * @return IFieldValueProvider，无匹配时为空行
     */
    @Override
    public IFieldValueProvider findFirstRow(String filter) {
        // An empty filter yields a wrapper around a null row, and that wrapper is not cached.
        if (StringKit.isEmpty(filter)) {
            return new DataRowFieldValueProvider(null, dataTable.getDataSet());
        }
        IFieldValueProvider res = filterFirst.get(filter);
        if (res == null) {
            for (DataRow row : dataTable.getRows()) {
                Map<String, Object> values = createRowMap(row);

                if (JuelExpression.executeForBool(filter, values)) {
                    res = new DataRowFieldValueProvider(row, dataTable.getDataSet());
                    break;
                }
            }
            // No row matched, so a null-row wrapper is stored and the miss is cached just like a
            // hit.
            if (res == null) {
                res = new DataRowFieldValueProvider(null, dataTable.getDataSet());
            }

            filterFirst.put(filter, res);
            return res;
        }
        return res;
    }

    /**
     * Maps each column name to the row's value, turning null and DbNull into an empty string so
     * expressions compare against text instead of null. If two columns share a name, the later one
     * overwrites the earlier.
     */
    public Map<String, Object> createRowMap(DataRow row) {
        Map<String, Object> values = new HashMap<>();
        for (DataColumn column : dataTable.getColumns()) {
            Object item = row.getItem(column);
            if (item == null || item instanceof DbNull) {
                item = "";
            }
            values.put(column.getColumnName(), item);
        }
        return values;
    }

    /**
     * 是否存在符合条件的数据
     */
    @Override
    public boolean exists(String rowFilter) {
        // Goes through findFirstRow, so the answer is cached per filter, and an empty filter gets
        // the null-row wrapper.
        return !findFirstRow(rowFilter).isEmpty();
    }

    /**
     * 读取指定字段的总和
     */
    @Override
    public BigDecimal sum(String fieldName) {
        return CommonJuelFunction.sum(dataTable.getDataSet(), dataTable.getTableName(), fieldName);
    }

    /**
     * 表中所有行数据的长度
     */
    @Override
    public long count() {
        // Counts all rows, without any filter.
        return dataTable.getRows().size();
    }

    /**
     * 读取指定字段的平均值
     */
    @Override
    public BigDecimal avg(String fieldName) {
        return CommonJuelFunction.avg(dataTable.getDataSet(), dataTable.getTableName(), fieldName);
    }

    /**
     * 读取指定字段的最大值
     */
    @Override
    public BigDecimal max(String fieldName) {
        return CommonJuelFunction.max(dataTable.getDataSet(), dataTable.getTableName(), fieldName);
    }

    /**
     * 读取指定字段的最小值
     */
    @Override
    public BigDecimal min(String fieldName) {
        return CommonJuelFunction.min(dataTable.getDataSet(), dataTable.getTableName(), fieldName);
    }
}
