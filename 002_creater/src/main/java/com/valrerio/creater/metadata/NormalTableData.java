/*
 * Holds the display data for one table. It is built from a finished table scheme and its
 * configuration: fields are split into hidden fields and laid-out visible fields, the visible ones
 * are sorted, key fields and group headers are detected, and the fields to commit are serialised
 * once into a JSON string. One constructor does the common work and takes the search method for
 * the JSON list. The other two delegate to it: base configs search by Id, while detail configs
 * search by name and then copy fix, list style and row counts.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.metadata.impl.BaseSingleMetaDataConfig;
import com.valrerio.creater.metadata.impl.DetailSingleMetaDataConfig;
import com.valrerio.creater.metadata.impl.JsonFieldList;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * <p>Title: NormalTableData</p>
 * <p>Description: Creater普通表单数据</p>
 */
public class NormalTableData implements IRegName, INormalTableData {

    @SimpleAttribute
    private String tableName;
    @SimpleAttribute
    private String tableDesc;
    /**
     * Built once in the constructor; later changes to the field lists or flags are not reflected
     * in this string.
     */
    @SimpleAttribute
    private String jsonFields;
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "HiddenList")
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Field", objectType = MetaDataField.class)
    private ArrayList<MetaDataField> hiddenList;
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "DataList")
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Field", objectType = MetaDataField.class)
    private ArrayList<MetaDataField> tableList;
    @SimpleAttribute(useOriginType = true)
    private int columnCount;
    @SimpleAttribute
    private boolean hasEditKey;
    /**
     * Never set by the constructors; MultipleNormalMetaData sets it when a master field references
     * this table.
     */
    @SimpleAttribute
    private boolean hasRefMasterField;
    @SimpleAttribute(useOriginType = true)
    private boolean isFix;
    @SimpleAttribute(defaultValue = "None")
    private TableShowStyle listStyle;
    /**
     * Editing and display default to on and change only through their setters.
     */
    @SimpleAttribute(useOriginType = true)
    private boolean canEdit = true;
    @SimpleAttribute(useOriginType = true)
    private boolean canDisplay = true;
    @SimpleAttribute(useOriginType = true)
    private boolean commitDetail = false;
    @SimpleAttribute(useOriginType = true)
    private boolean group;

    /**
     * The defaults of 1 initial row and 0 update rows are replaced only by the detail-config
     * constructor.
     */
    @SimpleAttribute(useOriginType = true)
    private Integer initRowCount = 1;
    @SimpleAttribute(useOriginType = true)
    private Integer updateInitRowCount = 0;


    public NormalTableData(MetaDataTableScheme table, final ISingleMetaData config, SearchControlMethod searchMethod) {

        AssertKit.notNull(table);
        AssertKit.notNull(config);
        // The alias wins when present: table "T_ORDER" with alias "O" gives "O", and with an empty
        // alias gives "T_ORDER".
        this.tableName = StringKit.isEmpty(table.getTableAlias()) ? table.getTableName() : table.getTableAlias();
        this.tableDesc = table.getTableDesc();
        this.columnCount = config.getColumnCount();

        // A field is hidden whenever its source control is Hidden, whatever its layout.
        this.hiddenList = Lists.newArrayList(table.getList().stream().filter(item -> item.getInternalControl().getSrcControl() == ControlType.Hidden).collect(Collectors.toList()));
        // Visible fields also need a layout, so a non-hidden field without one lands in neither
        // list but can still reach the JSON list below.
        this.tableList = Lists.newArrayList(table.getList().stream().filter(item -> item.getInternalControl().getSrcControl() != ControlType.Hidden && item.getLayout() != null).collect(Collectors.toList()));
        // Group mode is on if any field in either list is a group header.
        this.group = CollectionKit.findOne(this.hiddenList, field -> field.getListDetail().isGroupHeader()) != null
                || CollectionKit.findOne(this.tableList, field -> field.getListDetail().isGroupHeader()) != null;

        // Sorting happens after filtering, so only visible fields are ordered.
        this.tableList.sort(ListTableData.metaDataFieldComparator);
        // Only visible fields count: a key field whose control is Hidden leaves hasEditKey false.
        this.hasEditKey = this.tableList.stream().anyMatch(MetaDataField::isKey);
        // With commitDetail off, Label fields are dropped: Text, Label and Hidden fields give Text
        // and Hidden; with it on, all three are kept.
        Iterable<MetaDataField> editFields = table.getList().stream().filter(item -> config.getCommitDetail() || item.getInternalControl().getSrcControl() != ControlType.Label).collect(Collectors.toList());
        this.commitDetail = config.getCommitDetail();

        JsonFieldList fields = new JsonFieldList(this.tableName, editFields, this.hasEditKey);
        fields.setJsonType(config.getJsonDataType());
        fields.setSearchMethod(searchMethod);

        this.jsonFields = fields.toJsonString();
        // Every constructor path starts at None; the detail constructor then overwrites it.
        this.listStyle = TableShowStyle.None;
    }

    public NormalTableData(MetaDataTableScheme table, BaseSingleMetaDataConfig config) {
        // Base configs pass themselves as the metadata config and search by Id.
        this(table, config, SearchControlMethod.Id);
    }

    public NormalTableData(MetaDataTableScheme table, DetailSingleMetaDataConfig config) {
        this(table, config.createSingleMetaData(), SearchControlMethod.Name);
        // These values are copied after the delegated constructor has run, so the JSON string and
        // the field lists do not depend on them.
        this.isFix = config.isFix();
        this.listStyle = config.getListStyle();
        this.initRowCount = config.getInitRowCount();
        this.updateInitRowCount = config.getUpdateInitRowCount();
    }

    @Override
    public final String getTableName() {
        return tableName;
    }

    @Override
    public final String getTableDesc() {
        return tableDesc;
    }

    @Override
    public final String getJsonFields() {
        return jsonFields;
    }

    @Override
    public final List<MetaDataField> getHiddenList() {
        return hiddenList;
    }

    @Override
    public final List<MetaDataField> getDataList() {
        return tableList;
    }

    @Override
    public final int getColumnCount() {
        return columnCount;
    }

    @Override
    public final boolean hasEditKey() {
        return hasEditKey;
    }

    @Override
    public final boolean isFix() {
        return isFix;
    }

    @Override
    public final TableShowStyle getListStyle() {
        return listStyle;
    }

    public final void setListStyle(TableShowStyle listStyle) {
        this.listStyle = listStyle;
    }

    public final void setIsFix(boolean isFix) {
        this.isFix = isFix;
    }

    public boolean isCommitDetail() {
        return this.commitDetail;
    }

    public Integer getInitRowCount() {
        return initRowCount;
    }

    public Integer getUpdateInitRowCount() {
        return updateInitRowCount;
    }

    @Override
    public boolean hasRefMasterField() {
        return hasRefMasterField;
    }

    public void setHasRefMasterField(boolean hasRefMasterField) {
        this.hasRefMasterField = hasRefMasterField;
    }

    @Override
    public String getRegName() {
        // The registration name is the alias-or-name chosen in the constructor, the same value as
        // getTableName.
        return this.tableName;
    }

    @Override
    public boolean canEdit() {
        return this.canEdit;
    }

    @Override
    public boolean canDisplay() {
        return this.canDisplay;
    }

    @Override
    public boolean hasGroup() {
        return this.group;
    }

    public final void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public final void setCanDisplay(boolean canDisplay) {
        this.canDisplay = canDisplay;
    }


}
