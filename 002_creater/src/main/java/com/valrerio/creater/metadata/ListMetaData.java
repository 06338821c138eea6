/*
 * List-page metadata built around one MetaDataTableScheme. One constructor has an ISingleMetaData
 * config build the scheme from a source scheme and input. The other derives a scheme from another
 * ListMetaData with a chosen set of fields. Both wrap the scheme in a ListTableData.
 * getTableScheme resolves a name to that single scheme or to null.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.sys.IInputData;

public class ListMetaData implements IListMetaData {
    private final MetaDataTableScheme tableScheme;
    @SimpleAttribute
    private String title;
    @ObjectElement(namespaceType = NamespaceType.DataNew, localName = "TableData")
    private ListTableData table;

    public ListMetaData(ITableSchemeEx dataXml, IInputData input, ISingleMetaData config) {
        this.tableScheme = config.createTableScheme(dataXml, input);
        this.table = new ListTableData(tableScheme);
    }

    public ListMetaData(ListMetaData metaData, Iterable<MetaDataField> fields) {
        this.tableScheme = new MetaDataTableScheme(metaData.tableScheme, fields);
        this.table = new ListTableData(tableScheme);
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public ITableSchemeEx getTableScheme(String tableAlias) {
        // Matching rules: an empty argument always yields null. When the scheme has an alias, only
        // that alias matches and the real table name is not tried. Without an alias, the argument
        // is compared with the table name.
        if (StringKit.isEmpty(tableAlias))
            return null;
        if (StringKit.isNotEmpty(tableScheme.getTableAlias())) {
            if (StringKit.equals(tableAlias, tableScheme.getTableAlias()))
                return tableScheme;
            else
                return null;
        }
        return tableAlias.equals(this.tableScheme.getTableName()) ? this.tableScheme : null;
    }

    @Override
    public IListTableData getTableData() {
        return this.table;
    }
}
