/*
 * Builds a table's field list for JSON and reads it back. It holds the table name, an optional
 * search method, the JSON shape and the ordered JsonField entries. The main constructor walks the
 * metadata fields in one pass. It adds a hidden OLD_ entry before each key field when hasEditKey
 * is set, and an END companion after each span-search field. It then removes the helper entries
 * named by each upload field. ObjectUtil reads and writes the instance through the element
 * annotations, whose order values fix the element order.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.WriteSettings;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.metadata.SearchControlMethod;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

public class JsonFieldList {
    @SimpleElement(order = 10)
    private String table;
    @SimpleElement(order = 20)
    private SearchControlMethod searchMethod;
    @SimpleElement(order = 30)
    private JsonObjectType jsonType;
    @ObjectElement(isMultiple = true, order = 40, objectType = JsonField.class, collectionType = ArrayList.class)
    private Collection<JsonField> fields;

    public JsonFieldList() {
    }

    public JsonFieldList(String tableName) {
        // With no fields, the list holds only the table name and an empty RegNameList.
        this(tableName, Collections.emptyList());
    }

    public JsonFieldList(String tableName, Iterable<MetaDataField> fields) {
        this(tableName, fields, false);
    }

    public JsonFieldList(String tableName, Iterable<MetaDataField> fields, boolean hasEditKey) {
        this.table = tableName;
        // A RegNameList is used so that removeItem can find entries by registration name, which is
        // the JsonField name.
        RegNameList<JsonField> regList = new RegNameList<>();
        this.fields = regList;

        for (MetaDataField field : fields) {
            // With edit keys on, each key field gets a Hidden entry before its own entry: key ID
            // yields OLD_ID, then ID.
            if (hasEditKey && field.isKey()) // 关键字段
                this.fields.add(new JsonField("OLD_" + field.getNickName(), "Hidden"));
            this.fields.add(new JsonField(field));
            //拥有控件的跨域查询需要处理END

            if (field.getSearchStrategy() != null && field.getSearchStrategy().isSpan()) {
                this.fields.add(new JsonField(field.getNickName() + "END", field));
            }
        }

        // This is a second pass over the same Iterable, so the argument must be iterable more than
        // once. Only fields whose source control is Upload and that have upload settings are kept.
        Iterable<MetaDataField> uploadFields = StreamSupport.stream(fields.spliterator(), false).filter(item -> item.getInternalControl().getSrcControl() == ControlType.Upload && item.getUpload() != null).collect(Collectors.toList());
        for (MetaDataField field : uploadFields) {
            IFieldUpload upload = field.getUpload();
            // Removes the size, content, MIME type and server path entries that back the upload. A
            // name not in the list is skipped.
            removeItem(regList, upload.getSizeField());
            removeItem(regList, upload.getContentField());
            removeItem(regList, upload.getMimeTypeField());
            removeItem(regList, upload.getServerPathField());
        }
    }

    public final SearchControlMethod getSearchMethod() {
        return searchMethod;
    }

    public final void setSearchMethod(SearchControlMethod searchMethod) {
        this.searchMethod = searchMethod;
    }

    public final JsonObjectType getJsonType() {
        return jsonType;
    }

    public final void setJsonType(JsonObjectType jsonType) {
        this.jsonType = jsonType;
    }

    public final String getTable() {
        return table;
    }

    public final Collection<JsonField> getFields() {
        return fields;
    }

    /**
     * Removes the entry whose registration name matches. A missing name does nothing.
     */
    private static void removeItem(RegNameList<JsonField> regList, String name) {
        JsonField item = regList.getItem(name);
        if (item != null)
            regList.remove(item);
    }

    /**
     * Fills a new empty instance from the JSON text using the default read settings.
     */
    public static JsonFieldList fromJsonString(String json) {
        JsonFieldList res = new JsonFieldList();
        ObjectUtil.readJson(res, json, ReadSettings.DEFAULT);
        return res;
    }

    public String toJsonString() {
        WriteSettings settings = new WriteSettings();
        // Output is written with the GBK character set rather than the default settings.
        settings.setCharSetName("GBK");
        return ObjectUtil.writeJson(this, settings);
    }
}
