/*
 * Table data for normal pages, exposing column count and the edit, display, group, fixed and
 * list-style settings.
 */
package com.valrerio.creater.metadata;

public interface INormalTableData extends ITableData {
    int getColumnCount();

    boolean hasEditKey();

    boolean isFix();

    TableShowStyle getListStyle();

    boolean canEdit();

    boolean canDisplay();

    boolean hasGroup();

    boolean hasRefMasterField();
}
