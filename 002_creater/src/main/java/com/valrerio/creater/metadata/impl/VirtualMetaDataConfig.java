/*
 * Describes a table defined only in configuration: a physical name, a multilingual description,
 * field overrides, search field overrides and metadata post-processors, all read from DataNew
 * elements. createObject takes an IInputData from its arguments, builds a VirtualTableSchema
 * through createSourceScheme and wraps it with this config in a ListMetaData. createTableScheme
 * can later wrap such a scheme in a MetaDataTableScheme. The schema is rebuilt on each call, and
 * each build calls init on this config's own search field objects.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.DefaultSearchStrategyConfig;
import com.valrerio.creater.data.impl.FieldConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.ISingleMetaData;
import com.valrerio.creater.metadata.ITableSchemaMetadataFieldProcessorEx;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.ListMetaData;
import com.valrerio.creater.metadata.MetaDataTableScheme;
import com.valrerio.creater.metadata.OverrideFieldConfig;
import com.valrerio.creater.metadata.annotation.MetaDataConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 虚拟的MetaData，用于组合模型
 *
 */
@MetaDataConfig(
        author = "anon",
        createDate = "2022-09-07",
        namespaceType = NamespaceType.DataNew,
        description = "虚拟的MetaData，用于组合模型"
)
public class VirtualMetaDataConfig extends BaseCopyConfig<VirtualMetaDataConfig>
        implements IReadObjectCallback, IConfigCreator<IMetaData>, ISingleMetaData {
    @SimpleAttribute
    private String tableName;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private MultiLanguageText tableDesc;
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "Fields")
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "Field", isMultiple = true, objectType =
            OverrideFieldConfig.class)
    private RegNameList<OverrideFieldConfig> fields;
    @TagElement(namespaceType = NamespaceType.DataNew, localName = "SearchFields")
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "Field", isMultiple = true, objectType =
            OverrideSearchStrategyConfig.class)
    private RegNameList<OverrideSearchStrategyConfig> searchFields;
    /**
     * Post-processors are built by the named dynamic factory, and the list is handed on unchanged
     * to createTableScheme.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_meta_process_config_factory", isMultiple = true)
    private ArrayList<IConfigCreator<IMetaProcess>> metaProcess;

    @Override
    public VirtualMetaDataConfig copy() {
        // After super.copy the three collection fields are reassigned from CopyUtils.copyObject;
        // tableName and tableDesc keep whatever super.copy gave them.
        VirtualMetaDataConfig clone = super.copy();
        clone.searchFields = CopyUtils.copyObject(searchFields);
        clone.fields = CopyUtils.copyObject(fields);
        clone.metaProcess = CopyUtils.copyObject(metaProcess);
        return clone;
    }

    /**
     * Required by IReadObjectCallback; nothing is adjusted after reading.
     */
    @Override
    public void onReadObject() {
        //do nothing
    }

    @Override
    public IMetaData createObject(Object... args) {
        // ObjectUtil.confirmQueryObject looks up the IInputData among args, and the same input
        // goes to both the schema build and the ListMetaData.
        IInputData input = ObjectUtil.confirmQueryObject(this, IInputData.class, args);
        ITableSchemeEx scheme = createSourceScheme(input);
        return new ListMetaData(scheme, input, this);
    }

    /**
     * 表在数据库中的物理名称
     */
    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    /**
     * 表的描述对象
     */
    public MultiLanguageText getTableDesc() {
        return tableDesc;
    }

    public void setTableDesc(MultiLanguageText tableDesc) {
        this.tableDesc = tableDesc;
    }

    /**
     * 字段列表
     */
    public RegNameList<OverrideFieldConfig> getFields() {
        return fields;
    }

    public void setFields(RegNameList<OverrideFieldConfig> fields) {
        this.fields = fields;
    }

    public RegNameList<OverrideSearchStrategyConfig> getSearchFields() {
        return searchFields;
    }

    public void setSearchFields(RegNameList<OverrideSearchStrategyConfig> searchFields) {
        this.searchFields = searchFields;
    }

    /**
     * 元数据后处理对象
     */
    public ArrayList<IConfigCreator<IMetaProcess>> getMetaProcess() {
        return metaProcess;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VirtualMetaDataConfig that = (VirtualMetaDataConfig) o;
        return Objects.equals(tableName, that.tableName) &&
                Objects.equals(tableDesc, that.tableDesc) &&
                Objects.equals(fields, that.fields) &&
                Objects.equals(searchFields, that.searchFields) &&
                Objects.equals(metaProcess, that.metaProcess);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tableName, tableDesc, fields, searchFields, metaProcess);
    }

    @Override
    public int getColumnCount() {
        // Counts only Fields entries, so a column added by a search field alone is not counted; a
        // null list gives 0.
        return fields == null ? 0 : fields.size();
    }

    /**
     * Both answers are fixed: detail is always committed and the JSON data type is always Array.
     */
    @Override
    public boolean getCommitDetail() {
        return true;
    }

    @Override
    public JsonObjectType getJsonDataType() {
        return JsonObjectType.Array;
    }

    @Override
    public MetaDataTableScheme createTableScheme(ITableSchemeEx scheme, IInputData input) {
        // The field processor is the typed init object from the application base variable;
        // metaProcess is passed as is and is null when no MetaProcess element was read.
        return new MetaDataTableScheme(scheme, input, this, BaseApplication.getBase().getBaseVariable()
                .getTypedInitObject(ITableSchemaMetadataFieldProcessorEx.class), getMetaProcess());
    }

    @Override
    public ITableSchemeEx createSourceScheme(IInputData input) {
        // The description is converted with toString only when present; otherwise the schema keeps
        // a null description.
        VirtualTableSchema tableSchema = new VirtualTableSchema(getTableName());
        if (getTableDesc() != null) {
            tableSchema.setTableDesc(getTableDesc().toString());
        }
        if (fields != null) {
            // Each field becomes a FieldConfigItem whose first two arguments are both the nick
            // name, and whose display name falls back to the nick name when none is set.
            for (OverrideFieldConfig fieldConfig : fields) {
                String displayName = fieldConfig.getDisplayName() == null ? fieldConfig.getNickName() :
                        fieldConfig.getDisplayName().toString();
                tableSchema.addField(new FieldConfigItem(fieldConfig.getNickName(), fieldConfig.getNickName(),
                        displayName));
            }
        }
        // Search fields are handled after plain fields so they attach to the item with the same
        // nick name, and an unknown nick name adds a new column. That item's search strategy is
        // then cast to DefaultSearchStrategyConfig and given the override. Example: fields A, B
        // and search fields B, C give columns A, B, C, with search overrides on B and C.
        if (searchFields != null) {
            for (OverrideSearchStrategyConfig fieldConfig : searchFields) {
                // init with ControlType.Hidden runs on the config object itself on every schema
                // build.
                fieldConfig.init(ControlType.Hidden);
                String displayName = fieldConfig.getDisplayName() == null ? fieldConfig.getNickName() :
                        fieldConfig.getDisplayName().toString();
                // The cast holds because addField only stores FieldConfigItem instances.
                FieldConfigItem item = (FieldConfigItem) tableSchema.getItem(fieldConfig.getNickName());
                if (item == null) {
                    item = new FieldConfigItem(fieldConfig.getNickName(), fieldConfig.getNickName(), displayName);
                    tableSchema.addField(item);
                }
                ((DefaultSearchStrategyConfig) item.getSearchStrategy()).overrideForceSearch(fieldConfig);
            }
        }
        return tableSchema;
    }
}
