/*
 * Holds the metadata for one normal table. The constructor asks the config for the column count
 * and for a table scheme built from the given scheme and input. It wraps that scheme in a
 * NormalTableData searched by Id, and maps the table name to itself. Lookups by alias then resolve
 * only to that one scheme, and the table-data accessors expose the same single table.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.sys.IInputData;

import java.util.HashMap;

/**
 * 普通表定义。
 *
 */
public class SingleNormalMetaData implements INormalMetaData {
    /**
     * Built once by the config in the constructor and passed to the NormalTableData, so both work
     * from the same scheme object.
     */
    private final MetaDataTableScheme tableScheme;

    @SimpleAttribute
    private int columnCount;
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "TableData")
    private NormalTableData table;
    @SimpleAttribute
    private String title;
    @Dictionary(namespaceType = NamespaceType.DataNew)
    private HashMap<String, String> tableNameMap;

    /**
     * 实例化对象
     *
     * @param dataXml
     * @param input
     * @param config
     */
    public SingleNormalMetaData(ITableSchemeEx dataXml,
                                IInputData input, ISingleMetaData config) {
        // All three arguments are required; the asserts fail before any field is assigned.
        AssertKit.notNull(dataXml);
        AssertKit.notNull(input);
        AssertKit.notNull(config);

        this.columnCount = config.getColumnCount();
        // The scheme must exist before the table data below, which receives it.
        this.tableScheme = config.createTableScheme(dataXml, input);
        this.table = new NormalTableData(
                this.tableScheme, config, SearchControlMethod.Id);
        this.tableNameMap = new HashMap<String, String>();
        // A single entry keyed and valued by the table name, e.g. "T" maps to "T".
        this.tableNameMap.put(this.table.getTableName(),
                this.table.getTableName());
    }

    /**
     * 获取表的列数目。
     *
     * @return
     */
    public final int getColumnCount() {
        return this.columnCount;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ITableSchemeEx getTableScheme(String tableAlias) {
        // Matching uses the alias when the scheme has one and the table name otherwise; an empty
        // request returns null. E.g. with alias "a" and name "T", "a" finds the scheme but "T"
        // gives null; with no alias, "T" finds it.
        if (StringKit.isEmpty(tableAlias)) {
            return null;
        }
        if (StringKit.isNotEmpty(this.tableScheme.getTableAlias())) {
            if (StringKit.equals(tableAlias, this.tableScheme.getTableAlias())) {
                return this.tableScheme;
            } else {
                return null;
            }
        } else {
            return tableAlias.equals(this.tableScheme.getTableName()) ? this.tableScheme : null;
        }
    }

    /**
     * 标题
     *
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public boolean isSingle() {
        return true;
    }

    @Override
    public INormalTableData getTableData() {
        return this.table;
    }

    @Override
    public Iterable<INormalTableData> getTableDatas() {
        return IterKit.convert(table);
    }

    @Override
    public HashMap<String, String> getTableNameMap() {
        return this.tableNameMap;
    }
}
