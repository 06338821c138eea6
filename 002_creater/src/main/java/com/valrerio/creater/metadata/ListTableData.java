/*
 * Builds the serialisable view of a list page from one MetaDataTableScheme. The constructor splits
 * the scheme's fields into hidden, displayed, list-editable and searchable lists, and sorts the
 * displayed and query lists by control order. It records whether a hidden or displayed field is a
 * group header and prepares a JSON description of the query fields. All state is computed once in
 * the constructor, and the getters return the stored lists themselves.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.metadata.impl.JsonFieldList;
import com.valrerio.creater.metadata.impl.JsonObjectType;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public final class ListTableData implements IListTableData {
    /**
     * Sorts ascending by the internal control's order. It is applied to the data list and the
     * query list only.
     */
    public static final Comparator<MetaDataField> metaDataFieldComparator = Comparator.comparingInt(o -> o.getInternalControl().getOrder());
    @SimpleAttribute
    private String tableName;
    @SimpleAttribute
    private String tableDesc;
    @SimpleAttribute
    private String jsonFields;
    @SimpleAttribute(useOriginType = true)
    private int queryFieldsCount;
    @SimpleAttribute
    private boolean group;
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "HiddenList")
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Field", objectType = MetaDataField.class, collectionType = ArrayList.class)
    private List<MetaDataField> hiddenList;
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "DataList")
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Field", objectType = MetaDataField.class, collectionType = ArrayList.class)
    private List<MetaDataField> tableList;
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "QueryList")
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Field", objectType = MetaDataField.class, collectionType = ArrayList.class)
    private List<MetaDataField> queryFields;
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "SupportEditList")
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true,
            localName = "Field", objectType = MetaDataField.class, collectionType = ArrayList.class)
    private List<MetaDataField> supportEditFields;

    public ListTableData(MetaDataTableScheme table) {
        // A field goes into the hidden list when its source control is Hidden or virtual. The
        // filters are independent, so a field may also appear in the data list or another list.
        this.hiddenList = Lists.newArrayList(table.getList().stream().filter(item -> item.getInternalControl().getSrcControl() == ControlType.Hidden || MetaDataUtil.isVirtualCtrl(item.getInternalControl().getSrcControl())).collect(Collectors.toList()));
        // A list-editable field must not use a virtual control and must have list details that
        // allow list editing.
        this.supportEditFields = Lists.newArrayList(table.getList().stream().filter(item -> !MetaDataUtil.isVirtualCtrl(item.getInternalControl().getSrcControl()) && item.getListDetail() != null && item.getListDetail().isSupportListEdit()).collect(Collectors.toList()));
        this.tableList = Lists.newArrayList(table.getList().stream().filter(item -> MetaDataUtil.isListDisplayField(item, PageStyleClass.fromPageStyle(PageStyle.List))).collect(Collectors.toList()));
        // group is true when a group-header field appears in the hidden or data list. A group
        // header that passes neither filter does not count.
        this.group = CollectionKit.findOne(hiddenList, field -> field.getListDetail() != null && field.getListDetail().isGroupHeader()) != null
                || CollectionKit.findOne(tableList, field -> field.getListDetail() != null && field.getListDetail().isGroupHeader()) != null;

        // Only the data list is sorted here. The hidden and list-editable lists keep the scheme's
        // field order.
        tableList.sort(metaDataFieldComparator);

        // The alias takes precedence over the real table name. This name also labels the JSON
        // field list built below.
        this.tableName = StringKit.isEmpty(table.getTableAlias()) ? table.getTableName() : table.getTableAlias();
        this.tableDesc = table.getTableDesc();
        RegNameList<MetaDataField> queryFieldsTemp = new RegNameList<>();
        for (MetaDataField item : table.getList()) {
            // A field is searchable when it has a search strategy whose search method is set and
            // is not False. The processed search field is collected, not the original.
            if (item.getSearchStrategy() != null && item.getSearchStrategy().getSearch() != null && item.getSearchStrategy().getSearch() != FieldSearchMethod.False) {
                queryFieldsTemp.add(item.processSearchField());
            }
        }
        // Reference fields are resolved only after all searchable fields are gathered, so each can
        // refer to any other query field regardless of its position.
        for (MetaDataField queryField : queryFieldsTemp)
            queryField.processRefField(queryFieldsTemp);
        // Copied into an ArrayList, the collection type the annotation declares, before sorting by
        // control order.
        this.queryFields = new ArrayList<>(queryFieldsTemp);
        this.queryFields.sort(metaDataFieldComparator);

        queryFieldsCount = queryFields.size();

        // The JSON for the query fields uses the Id search method and the Object type, keyed by
        // the tableName set above, so that name must be assigned before this point.
        JsonFieldList fieldList = new JsonFieldList(tableName, queryFields);
        fieldList.setSearchMethod(SearchControlMethod.Id);
        fieldList.setJsonType(JsonObjectType.Object);
        this.jsonFields = fieldList.toJsonString();
    }

    public final String getTableName() {
        return this.tableName;
    }

    public final String getTableDesc() {
        return this.tableDesc;
    }

    public final String getJsonFields() {
        return this.jsonFields;
    }

    public final List<MetaDataField> getHiddenList() {
        return this.hiddenList;
    }

    public final List<MetaDataField> getDataList() {
        return this.tableList;
    }

    public final List<MetaDataField> getQueryFields() {
        return this.queryFields;
    }

    protected final int getQueryFieldsCount() {
        return this.queryFieldsCount;
    }

    @Override
    public boolean hasGroup() {
        return group;
    }

    @Override
    public List<MetaDataField> getSupportEditFields() {
        return supportEditFields;
    }
}
