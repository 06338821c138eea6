/*
 * Table schema that merges a main schema with selected fields from a reference schema for easy
 * search. The display object's id and name fields are exposed under the fixed nicknames @Value and
 * @Name. The full field list is built lazily on the first call to getFields, getItem or
 * getRefChangeNickNames. That same pass records how reference fields were renamed, so
 * refChangeNickNames is only filled once fieldMap has been loaded.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.KeyFieldItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class EasySearchCombineScheme implements ITableScheme {
    private final ITableScheme mainSchema;
    private final ITableScheme refSchema;
    private final Set<String> refAdditionFields;
    private final IDisplayObject displayObject;
    private final KeyFieldItem keyField;
    private final FieldItem nameField;
    /**
     * Null until loadFieldList runs; afterwards it is keyed by nickname and keeps insertion order.
     */
    private Map<String, IFieldInfo> fieldMap;
    /**
     * Maps a reference field's name to the nickname it received in the merged schema; only
     * loadFieldList writes it.
     */
    private Map<String, String> refChangeNickNames;

    public EasySearchCombineScheme(ITableScheme mainSchema, ITableScheme refSchema, IDisplayObject displayObject,
                                   Set<String> additionFields) {
        this.mainSchema = mainSchema;
        this.refSchema = refSchema;
        this.displayObject = displayObject;
        IFieldInfo info = displayObject.getId();
        keyField = new KeyFieldItem(info.getFieldName(), "@Value", info.getDataType());

        info = displayObject.getName();
        nameField = new FieldItem(info.getFieldName(), "@Name", info.getDataType());
        refAdditionFields = additionFields;
    }

    @Override
    public final String getTableName() {
        return mainSchema.getTableName();
    }

    @Override
    public String getTableAlias() {
        return mainSchema.getTableAlias();
    }

    private Map<String, IFieldInfo> loadFieldList() {
        Map<String, IFieldInfo> temp = new LinkedHashMap<>();
        temp.put(keyField.getNickName(), keyField);
        temp.put(nameField.getNickName(), nameField);
        for (IFieldInfo item : mainSchema.getFields()) {
            String nickName = item.getNickName();
            // Main-schema fields named @Value or @Name are dropped so they cannot replace the
            // display fields, and the first field with a given nickname wins.
            if ("@Value".equals(nickName) || "@Name".equals(nickName)
                    || temp.containsKey(nickName)) {
                continue;
            }

            temp.put(item.getNickName(), item);
        }
        Map<String, String> refTemp = new HashMap<>();
        if (CollectionKit.isNotEmpty(refAdditionFields)) {
            for (String field : refAdditionFields) {
                IFieldInfo item = refSchema.getItem(field);
                if (item != null) {
                    String originNickName = item.getNickName();
                    String nickName = originNickName;
                    int index = 1;
                    // Colliding nicknames get a counter suffix. If STATUS and STATUS1 are already
                    // taken, a reference field STATUS becomes STATUS2.
                    while (temp.get(nickName) != null) {
                        nickName = originNickName + index;
                        index++;
                    }
                    // The reference field is added under its new nickname, used as both field name
                    // and nickname. Names that refSchema does not know are skipped.
                    temp.put(nickName, new FieldItem(nickName, nickName, item.getDataType()));
                    refTemp.put(item.getFieldName(), nickName);
                }
            }
        }
        refChangeNickNames = Collections.unmodifiableMap(refTemp);
        return temp;
    }

    @Override
    public final Iterable<IFieldInfo> getFields() {
        if (fieldMap == null) {
            fieldMap = loadFieldList();
        }
        return fieldMap.values();
    }

    @Override
    public final IFieldInfo getItem(String nickName) {
        // The two display fields are answered without loading the field map.
        if (nickName.equals("@Value")) {
            return keyField;
        }
        if (nickName.equals("@Name")) {
            return nameField;
        }
        if (fieldMap == null) {
            fieldMap = loadFieldList();
        }
        return fieldMap.get(nickName);
    }

    public final KeyFieldItem getKeyField() {
        return keyField;
    }

    public ITableScheme getMainSchema() {
        return mainSchema;
    }

    public ITableScheme getRefSchema() {
        return refSchema;
    }

    public IDisplayObject getDisplayObject() {
        return displayObject;
    }

    public FieldItem getNameField() {
        return nameField;
    }

    public Map<String, String> getRefChangeNickNames() {
        if (fieldMap == null) {
            fieldMap = loadFieldList();
        }
        return refChangeNickNames;
    }

    public Set<String> getRefAdditionFields() {
        return refAdditionFields;
    }
}
