/*
 * Holds a field's name and control type for JSON output, with the name also used as the
 * registration key for RegNameList lookups. Constructors take the name from the field's nick name
 * or from an override, and take the type from the field's control or from a given string.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.MetaDataField;

public class JsonField implements IRegName {
    @SimpleAttribute
    private String name;

    @SimpleAttribute
    private String type;

    public JsonField() {
    }

    public JsonField(MetaDataField field) {
        this.name = field.getNickName();
        // Type is the control name of the field's internal control; a field with no internal
        // control makes this throw NullPointerException.
        this.type = field.getInternalControl().getControl();
    }

    public JsonField(String nickName, MetaDataField field) {
        this.name = nickName;
        this.type = field.getInternalControl().getControl();
    }

    public JsonField(String nickName, String controlType) {
        this.name = nickName;
        this.type = controlType;
    }

    public final String getName() {
        return name;
    }

    public final String getType() {
        return type;
    }

    @Override
    public String getRegName() {
        // Key used by RegNameList.getItem, as in JsonFieldList.removeItem.
        return this.name;
    }
}
