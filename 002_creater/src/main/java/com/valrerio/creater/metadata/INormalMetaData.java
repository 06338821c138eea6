/*
 * Metadata for normal pages: one or several table data entries plus a table name map.
 */
package com.valrerio.creater.metadata;

import java.util.HashMap;

public interface INormalMetaData extends IMetaData {
    boolean isSingle();

    INormalTableData getTableData();

    Iterable<INormalTableData> getTableDatas();

    HashMap<String, String> getTableNameMap();
}
