/*
 * List-page table data: query fields, a group flag and list-editable fields.
 */
package com.valrerio.creater.metadata;

import java.util.List;

public interface IListTableData extends ITableData {
    List<MetaDataField> getQueryFields();

    boolean hasGroup();

    List<MetaDataField> getSupportEditFields();
}
