/*
 * Holds one table's settings read from DataNew-namespace XML: name, alias, tag, name field,
 * description, optional fake-delete, tree and partition settings, and the list of fields. After
 * reading, onReadObject derives dataList from fieldList, keeping only the fields whose kind is
 * Data, so dataList is null until that callback has run. createParamBuilder and createPartition
 * delegate to the fake-delete and partition settings and return null when that setting is absent.
 * copy, equals and hashCode cover both the read fields and the derived dataList.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbTreeDefinition;
import com.valrerio.creater.data.FakeDeleteInfo;
import com.valrerio.creater.data.IActiveData;
import com.valrerio.creater.data.IActivePartition;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.PartitionInfo;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public final class TableConfigItem extends BaseCopyConfig<TableConfigItem>
        implements IReadObjectCallback, IActiveData, IActivePartition {

    @SimpleAttribute(required = true)
    private String tableName;
    @SimpleAttribute
    private String tableAlias;
    /**
     * Read from the XML attribute named "Tags" rather than from one named after the field.
     */
    @SimpleAttribute(localName = "Tags")
    private int tag;
    @SimpleAttribute
    private String nameField;

    @ObjectElement(namespaceType = NamespaceType.DataNew, required = true)
    private MultiLanguageText tableDesc;
    /**
     * Null when no fake-delete element is present, which makes createParamBuilder return null.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
    private FakeDeleteInfo fakeDeleteInfo;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private DbTreeDefinition tree;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private PartitionInfo partition;

    /**
     * Each repeated "Field" element becomes one FieldConfigItem; the list is required, and
     * onReadObject reads it.
     */
    @ObjectElement(isMultiple = true, objectType = FieldConfigItem.class, localName = "Field"
            , namespaceType = NamespaceType.DataNew, required = true)
    private RegNameList<FieldConfigItem> fieldList;

    /**
     * Not read from XML; onReadObject fills it with the Data-kind subset of fieldList.
     */
    private FieldConfigItem[] dataList;

    public final String getTableName() {
        return this.tableName;
    }

    public String getTableAlias() {
        return this.tableAlias;
    }

    public final String getNameField() {
        return this.nameField;
    }

    public final MultiLanguageText getTableDesc() {
        return this.tableDesc;
    }

    public final FakeDeleteInfo getFakeDeleteInfo() {
        return this.fakeDeleteInfo;
    }

    public final DbTreeDefinition getTree() {
        return this.tree;
    }

    public final RegNameList<FieldConfigItem> getFieldList() {
        return this.fieldList;
    }

    /**
     * Returns the array itself, so changes to its elements show up in this object.
     */
    public final FieldConfigItem[] getDataList() {
        return dataList;
    }

    public PartitionInfo getPartition() {
        return partition;
    }

    public int getTag() {
        return tag;
    }

    @Override
    public final IParamBuilder createParamBuilder(DbContext context, IFieldInfoIndexer indexer) {
        // A null result means no fake-delete setting is configured, so callers must allow for
        // null.
        return fakeDeleteInfo == null ? null : fakeDeleteInfo.createParamBuilder(context, indexer);
    }

    @Override
    public final void onReadObject() {
        // Keeps fieldList order. For example, fields of kinds Data, another kind, and Data yield a
        // two-element array holding the first and third fields. A null fieldList would throw here.
        dataList = fieldList.stream().filter(item -> item.getKind() == FieldKind.Data)
                .collect(Collectors.toList()).toArray(new FieldConfigItem[0]);
    }

    @Override
    public TableConfigItem copy() {
        TableConfigItem tableConfigItem = super.copy();
        // tree is copied through its own copy method, and only when it is present, because calling
        // copy on null would throw.
        if (null != tree) {
            tableConfigItem.tree = tree.copy();
        }
        // dataList is copied with CopyUtils.copyArray apart from fieldList, not derived again from
        // the copied list.
        tableConfigItem.dataList= CopyUtils.copyArray(dataList);
        tableConfigItem.tableDesc = CopyUtils.copyObject(tableDesc);
        tableConfigItem.fakeDeleteInfo = CopyUtils.copyObject(fakeDeleteInfo);
        tableConfigItem.partition = CopyUtils.copyObject(partition);
        tableConfigItem.fieldList = CopyUtils.copyObject(fieldList);
        return tableConfigItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TableConfigItem that = (TableConfigItem) o;
        // dataList goes through Arrays.equals, which compares elements; the array's own equals
        // compares only identity.
        return tag == that.tag &&
                Objects.equals(tableName, that.tableName) &&
                Objects.equals(tableAlias, that.tableAlias) &&
                Objects.equals(nameField, that.nameField) &&
                Objects.equals(tableDesc, that.tableDesc) &&
                Objects.equals(fakeDeleteInfo, that.fakeDeleteInfo) &&
                Objects.equals(tree, that.tree) &&
                Objects.equals(partition, that.partition) &&
                Objects.equals(fieldList, that.fieldList) &&
                Arrays.equals(dataList, that.dataList);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(tableName, tableAlias, tag, nameField, tableDesc, fakeDeleteInfo, tree, partition, fieldList);
        // Combines the field hash with Arrays.hashCode of dataList, matching the element-wise
        // comparison in equals.
        result = 31 * result + Arrays.hashCode(dataList);
        return result;
    }

    @Override
    public IParamBuilder createPartition(DbContext context, IFieldInfoIndexer indexer) {
        // Same null pattern as createParamBuilder: no partition setting gives a null builder.
        return partition == null ? null : partition.createPartition(context, indexer);
    }
}
