/*
 * Builds a list page's tabs from one of two configurations. The first is explicit TabSheet
 * elements, each with a condition evaluated as a JUEL expression into SQL. The second is a code
 * table whose entries each become a tab with an equality filter on one field. Explicit tabs take
 * precedence: the code table is consulted only when no TabSheet list was read, and with neither
 * configuration the result is null.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.source.ListTabSheet;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.CodeTableContainer;
import com.valrerio.creater.decoder.IDecoderItem;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.google.common.base.Strings;

import java.util.ArrayList;

/**
 * Tab选项的配置
 */
public class TabSheetsConfig {
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "TabSheet")
    private ArrayList<TabSheetConfig> tabSheets;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private CodeTabSheetConfig codeTabSheet;

    /**
     * 根据配置以及参数数据源创建Tab标签组
     * 
     * @param dataSource
     *            参数数据源
     * @param indexer
     *            字段信息索引类
     * @return Tab标签组
     */
    public RegNameList<ListTabSheet> createTabSheet(IDbDataSource dataSource, IFieldInfoIndexer indexer) {
        // A non-null list wins even when empty, giving an empty result without ever looking at
        // codeTabSheet.
        if (tabSheets != null) {
            RegNameList<ListTabSheet> result = new RegNameList<ListTabSheet>();
            for (TabSheetConfig item : tabSheets) {
                // The condition is evaluated with the data source bound to the variable name
                // dataSource, and its string result is used as SQL.
                String sql = item.getCondition() == null ? null : JuelExpression.execute(item.getCondition(),
                        new JuelContext("dataSource", dataSource));
                // A null or empty SQL string leaves the tab with a null parameter builder.
                IParamBuilder builder = Strings.isNullOrEmpty(sql) ? null : ParamBuilder.createSql(sql);
                result.add(new ListTabSheet(item.getId(), item.getCaption().toString(), builder));
            }
            return result;
        }
        else if (codeTabSheet != null) {
            RegNameList<ListTabSheet> result = new RegNameList<ListTabSheet>();
            // The optional catch-all tab comes first, with id _All, caption 全部 and no builder.
            if (codeTabSheet.isNeedAllTab()) {
                result.add(new ListTabSheet("_All", "全部", null));
            }
            // The code table is created from its registered name through the plug-in factory. It
            // fills a fresh container, and its items are then read back from the container under
            // that same name.
            CodeTable table = (CodeTable) PlugInFactoryManager.createInstance("__code_table_factory",
                    codeTabSheet.getCodeRegName());
            CodeTableContainer data = new CodeTableContainer();
            table.fill(data);

            Iterable<IDecoderItem> tableData = data.getItem(codeTabSheet.getCodeRegName());
            // The field to filter on is looked up by nickName and asserted non-null before any tab
            // is built.
            IFieldInfo info = indexer.getItem(codeTabSheet.getNickName());
            DataNewDebug.assertNotNull(info, "", this);
            for (IDecoderItem item : tableData) {
                // Each code item becomes a tab: the item value is both the tab id and the compared
                // value, the item name is the caption, and the filter is an equality SQL built for
                // that field in the data source's context.
                IParamBuilder builder = ParamBuilder.createEqualSql(dataSource.getContext(), info, item.getValue());
                ListTabSheet tabSheet = new ListTabSheet(item.getValue(), item.getName(), builder);
                result.add(tabSheet);
            }
            return result;
        }
        // Reached only when both tabSheets and codeTabSheet are null.
        return null;
    }
}
