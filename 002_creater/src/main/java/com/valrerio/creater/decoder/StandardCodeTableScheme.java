/*
 * Describes a fixed scheme for a standard code table. The code, name, pinyin, active and sort
 * fields from DecoderConst are registered in that order in a RegNameList. The code field is
 * reported as the id and the name field as the display name; only the table name differs between
 * instances.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;

import java.util.Collections;

public class StandardCodeTableScheme implements ITableScheme, IDisplayObject {
    private final RegNameList<FieldItem> fields;
    private final FieldItem code;
    private final FieldItem name;

    private String tableName;

    public StandardCodeTableScheme(String tableName) {

        // A null table name is rejected, so getTableName never returns null.
        AssertKit.notNull(tableName);

        this.tableName = tableName;
        this.code = DecoderConst.CODE_FIELD;
        this.name = DecoderConst.NAME_FIELD;
        this.fields = new RegNameList<>();

        fields.add(this.code);
        fields.add(this.name);
        fields.add(DecoderConst.PY_FIELD);
        fields.add(DecoderConst.ACTIVE_FIELD);
        fields.add(DecoderConst.SORT_FIELD);
    }


    @Override
    public IFieldInfo getItem(String name) {
        return fields.getItem(name);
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
        return true;
    }

    @Override
    public Iterable<IFieldInfo> getFields() {
        // Returned as an unmodifiable view, so callers cannot add or remove fields.
        return Collections.unmodifiableCollection(fields);
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public String getTableAlias() {
        // The scheme defines no alias and always returns null.
        return null;
    }
}
