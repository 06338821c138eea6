/*
 * Single-table metadata settings: column count, detail commit and JSON type. It also builds a
 * source scheme from the input and a metadata table scheme from a given scheme and input.
 */
package com.valrerio.creater.metadata;

import com.valrerio.creater.metadata.impl.JsonObjectType;
import com.valrerio.creater.sys.IInputData;

public interface ISingleMetaData {
    int getColumnCount();

    boolean getCommitDetail();

    JsonObjectType getJsonDataType();

    MetaDataTableScheme createTableScheme(ITableSchemeEx dataXml, IInputData input);

    ITableSchemeEx createSourceScheme(IInputData input);
}
