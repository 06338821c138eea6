/*
 * Builds the ordered, name-registered list of tab sheets for a list data source from
 * configuration. When explicit TabSheet entries are configured, each becomes a tab whose optional
 * condition is evaluated into SQL. Otherwise a code table is loaded, and each of its entries
 * becomes a tab that filters one field by equality with the entry value. Explicit entries take
 * precedence over the code table, and when neither is configured the result is null. copy, equals
 * and hashCode cover both fields.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.source.ListTabSheet;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.CodeTableContainer;
import com.valrerio.creater.decoder.IDecoderItem;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Objects;

public class TabSheetsConfig extends BaseCopyConfig<TabSheetsConfig> {
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "TabSheet", objectType = TabSheetConfig.class)
    private ArrayList<TabSheetConfig> tabSheets;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTabSheetConfig codeTabSheet;

    public RegNameList<ListTabSheet> createTabSheet(IDbDataSource dataSource, IFieldInfoIndexer indexer) {
        if (tabSheets != null) {
            RegNameList<ListTabSheet> result = new RegNameList<ListTabSheet>();
            for (TabSheetConfig item : tabSheets) {
                // The condition is evaluated as a JUEL expression with the data source bound under
                // the name "dataSource", and its string result is used as SQL text.
                String sql = item.getCondition() == null ? null
                        : JuelExpression.execute(item.getCondition(), new JuelContext("dataSource", dataSource));
                // A null condition or an empty SQL result both give a tab with a null param
                // builder, so such a tab carries no SQL of its own.
                IParamBuilder builder = Strings.isNullOrEmpty(sql) ? null : ParamBuilder.createSql(sql);
                // getCaption() is converted with toString, so every explicit tab must have a
                // caption or this line throws.
                result.add(new ListTabSheet(item.getId(), item.getCaption().toString(), builder));
            }
            return result;
        }
        if (codeTabSheet != null) {
            RegNameList<ListTabSheet> result = new RegNameList<ListTabSheet>();

            // The optional catch-all tab with id "_All" and a null builder is added first, so it
            // always precedes the code-table tabs.
            if (codeTabSheet.isNeedAllTab())
                result.add(new ListTabSheet("_All", "全部", null));

            // The code table is obtained from the plug-in factory registered as
            // "__code_table_factory", keyed by the configured code reg name. It is filled into a
            // fresh container, and its entries are then read back under that same reg name.
            CodeTable table = (CodeTable) PlugInFactoryManager.createInstance("__code_table_factory",
                    codeTabSheet.getCodeRegName());
            CodeTableContainer data = new CodeTableContainer();
            table.fill(data);
            Iterable<IDecoderItem> tableData = data.getItem(codeTabSheet.getCodeRegName());
            // The field to filter on is looked up by nick name. The assertion fails when the
            // indexer has no such field, before any code-table tab is added.
            IFieldInfo info = indexer.getItem(codeTabSheet.getNickName());
            AssertKit.notNull(info);
            for (IDecoderItem item : tableData) {
                // Each entry's value serves both as the tab id and as the value compared for
                // equality against the field. For example, an entry with value "1" and name "Open"
                // becomes tab id "1", caption "Open".
                IParamBuilder builder = ParamBuilder.createEqualSql(dataSource.getContext(), info, item.getValue());
                ListTabSheet tabSheet = new ListTabSheet(item.getValue(), item.getName(), builder);
                result.add(tabSheet);
            }
            return result;
        }

        return null;
    }

    @Override
    public TabSheetsConfig copy() {
        TabSheetsConfig tabSheetsConfig = super.copy();
        // The base copy's fields are replaced with copies made through CopyUtils, so the list and
        // the code-tab config are not the same references as in the source.
        tabSheetsConfig.tabSheets = CopyUtils.copyCollection(tabSheets);
        tabSheetsConfig.codeTabSheet = CopyUtils.copyObject(codeTabSheet);
        return tabSheetsConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TabSheetsConfig that = (TabSheetsConfig) o;
        return Objects.equals(tabSheets, that.tabSheets) && Objects.equals(codeTabSheet, that.codeTabSheet);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tabSheets, codeTabSheet);
    }
}
