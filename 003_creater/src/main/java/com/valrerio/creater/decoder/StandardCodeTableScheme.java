/*
 * Describes the fixed column layout of a standard code table. It holds the table name passed in
 * and five predefined field items taken from DecoderConst. The code field doubles as the id and
 * the name field as the display name. All five are registered in one name-keyed list that serves
 * both lookup by name and iteration.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;

/**
 * 标准代码表字段方案
 */
public class StandardCodeTableScheme implements ITableScheme, IDisplayObject {
    private final RegNameList<FieldItem> fields;
    private final FieldItem code;
    private final FieldItem name;
    private String tableName;

    public StandardCodeTableScheme(String tableName) {
        DataNewDebug.assertArgumentNull(tableName, "tableName", null);

        this.tableName = tableName;

        this.code = DecoderConst.CODE_FIELD;
        this.name = DecoderConst.NAME_FIELD;

        this.fields = new RegNameList<FieldItem>();
        // Fields are added in the order code, name, pinyin, active, sort.
        this.fields.add(this.code);
        this.fields.add(this.name);
        this.fields.add(DecoderConst.PY_FIELD);
        this.fields.add(DecoderConst.ACTIVE_FIELD);
        this.fields.add(DecoderConst.SORT_FIELD);
    }

    @Override
    public IFieldInfo getItem(String name) {
        // Looks the field up by name in the registered list; only the five fields added in the
        // constructor are in it.
        return this.fields.getItem(name);
    }

    @Override
    public IFieldInfo getId() {
        return this.code;
    }

    @Override
    public IFieldInfo getName() {
        return this.name;
    }

    @Override
    public boolean getSupportDisplay() {
        // Display support is unconditional for this scheme.
        return true;
    }

    @Override
    public Iterable<IFieldInfo> getFields() {
        return this.fields;
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }
}
