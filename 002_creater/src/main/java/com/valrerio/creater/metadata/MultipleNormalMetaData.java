/*
 * Builds the metadata for a page with several tables. Each master gets a table scheme built from
 * the input data and a table entry searched by name. Each detail config gets a scheme whose
 * controls are adjusted for detail use, a table entry, and a link to the main table. Every scheme
 * is registered for lookup by getTableScheme, and each table name is recorded in tableNameMap. The
 * first table added serves as the main table, so masters are added before details.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.metadata.impl.DetailSingleMetaDataConfig;
import com.valrerio.creater.metadata.impl.GridConfig;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultipleNormalMetaData implements INormalMetaData {

    /**
     * No constructor sets the title; it is only filled through setTitle.
     */
    private String title;
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Table")
    private List<NormalTableData> tables;
    /**
     * Each table name is mapped to itself; a repeated name overwrites its earlier entry, while the
     * tables list keeps both.
     */
    @Dictionary(namespaceType = NamespaceType.DataNew)
    private HashMap<String, String> tableNameMap;
    private final RegNameList<MetaDataTableScheme> schemes = new RegNameList<>();

    /**
     * Every public constructor calls this first, so tables and tableNameMap are never null.
     */
    private MultipleNormalMetaData() {
        this.tables = new ArrayList<>();
        this.tableNameMap = new HashMap<>();
    }

    public MultipleNormalMetaData(IInputData inputData, Iterable<ISingleMetaData> masters, Iterable<DetailSingleMetaDataConfig> detailConfig) {
        // This overload uses the same input data for master and detail schemes.
        this(inputData, inputData, masters, detailConfig);
    }

    public MultipleNormalMetaData(IInputData inputData, IInputData pageInputData, Iterable<ISingleMetaData> masters, Iterable<DetailSingleMetaDataConfig> detailConfig) {
        this();
        // Masters are required, while detailConfig may be null and is then skipped.
        AssertKit.notNull(masters);
        for (ISingleMetaData item : masters) {
            MetaDataTableScheme scheme = createTableScheme(inputData, item);
            NormalTableData tableData = new NormalTableData(scheme, item, SearchControlMethod.Name);
            this.tables.add(tableData);
            this.tableNameMap.put(tableData.getTableName(), tableData.getTableName());
        }
        if (detailConfig != null) {
            for (DetailSingleMetaDataConfig item : detailConfig) {
                // Detail schemes are built from pageInputData, and master schemes from inputData.
                createDetailSchemaData(pageInputData, item);
            }
        }
    }

    /**
     * With no masters, the detail table is the first entry and so becomes getTableData;
     * markGridTableField then searches that detail table's own fields.
     */
    public MultipleNormalMetaData(IInputData inputData, DetailSingleMetaDataConfig detailConfig) {
        this();
        createDetailSchemaData(inputData, detailConfig);
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public Object toToolkitObject() {
        return this;
    }

    @Override
    public ITableSchemeEx getTableScheme(String tableName) {
        return this.schemes.getItem(tableName);
    }

    public final List<NormalTableData> getTables() {
        return tables;
    }

    private void createDetailSchemaData(IInputData inputData, DetailSingleMetaDataConfig detailConfig) {
        MetaDataTableScheme scheme = createTableScheme(inputData, detailConfig.createSingleMetaData());
        // Fields are adjusted before the table entry is built, so the split into hidden and data
        // lists and the JSON field list work on the adjusted fields.
        fixDetailControl(scheme, inputData.getStyle());
        NormalTableData tableData = new NormalTableData(scheme, detailConfig);
        this.tables.add(tableData);
        this.tableNameMap.put(tableData.getTableName(), tableData.getTableName());
        // This runs after the table is added, because the main-table lookup inside needs at least
        // one table present.
        markGridTableField(detailConfig.getRefMasterNickName(), tableData);
    }

    private void fixDetailControl(MetaDataTableScheme table, IPageStyle inputPageStyle) {
        for (MetaDataField field : table.getList()) {
            field.fixInMultipleDetail(inputPageStyle);
        }
    }

    private MetaDataTableScheme createTableScheme(final IInputData inputData, ISingleMetaData singleMetaData) {
        ITableSchemeEx tableScheme = singleMetaData.createSourceScheme(inputData);
        MetaDataTableScheme scheme = singleMetaData.createTableScheme(tableScheme, inputData);
        this.schemes.add(scheme);
        return scheme;
    }

    /**
     * 标记Grid数据表字段<br/>
     * 查找其中NickName为fieldName的字段，并标记它的GridConfig字段<br/>
     * 注意：不判断字段是什么，由开发人员直接设置
     *
     * @param fieldName 字段昵称
     * @param tableData Grid子表
     */
    private void markGridTableField(String fieldName, NormalTableData tableData) {
        // Nothing is linked when the detail has no reference nickname or no table name.
        if (StringKit.isEmpty(fieldName) || StringKit.isEmpty(tableData.getTableName())) {
            return;
        }
        // Only the first table's data list is searched, so hidden fields are never marked. Every
        // field with a matching nickname gets its own GridConfig.
        List<MetaDataField> fields = getTableData().getDataList();
        for (MetaDataField field : fields) {
            if (field.getNickName().equals(fieldName)) {
                field.setGridConfig(new GridConfig(tableData.getTableName()));
                tableData.setHasRefMasterField(true);
            }
        }
    }

    @Override
    public boolean isSingle() {
        return false;
    }

    @Override
    public INormalTableData getTableData() {
        if (!this.tables.isEmpty()) {
            return this.tables.get(0);
        }
        // Throws when no table was added, which happens only when masters is empty and no detail
        // config was given.
        throw new IllegalArgumentException("多表配置中，TableData缺失");
    }

    @Override
    public Iterable<INormalTableData> getTableDatas() {
        // The cast through the raw type is needed because List<NormalTableData> is not an
        // Iterable<INormalTableData> under Java generics; the list itself is returned, not a copy.
        return (Iterable<INormalTableData>) (Iterable) this.tables;
    }

    @Override
    public HashMap<String, String> getTableNameMap() {
        // Returns the live map, so changes made by a caller affect this object.
        return tableNameMap;
    }
}
