/*
 * Pairs an annotated field with its plug-in item kind, making the field accessible once when built
 * so it can later be read and set reflectively.
 */
package com.valrerio.core.sys.impl;

import java.lang.reflect.Field;

public final class XmlPlugInItemInfo {
    private Field field;
    private XmlPlugInItemType type;

    public XmlPlugInItemInfo(Field field, XmlPlugInItemType type) {
        this.field = field;
        this.field.setAccessible(true);

        this.type = type;
    }

    public final XmlPlugInItemType getType() {
        return type;
    }

    public final Field getField() {
        return field;
    }
}
