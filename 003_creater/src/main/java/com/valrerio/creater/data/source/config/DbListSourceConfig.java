/*
 * List source over one table: BaseResolverConfig supplies the context, data right and single
 * resolver, and this class adds paging, ordering, filtering, tab sheets and an operators creator
 * to satisfy IListDbConfig. onReadObject supplies default operators, and createObject wraps this
 * config in a new DbListSource that reads everything back through the getters.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.DbListSource;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.impl.SimpleListOperatorsConfig;
import com.valrerio.creater.sys.ISource;

import java.util.EnumSet;

/**
 * db数据源配置
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "DevB", createDate = "2013-10-29", description = "单表的列表数据源")
public class DbListSourceConfig extends BaseResolverConfig implements IListDbConfig, IReadObjectCallback {
    @SimpleAttribute
    protected int pageSize;
    @SimpleAttribute
    protected String orderBy;
    @SimpleAttribute(defaultValue = "true")
    protected boolean sortQuery;
    /**
     * Declared default is true here, while BaseTotalConfig declares no default for its
     * useMetaData.
     */
    @SimpleAttribute(defaultValue = "true")
    protected boolean useMetaData;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem filterSql;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected TabSheetsConfig tabSheets;
    @DynamicElement(factoryName = "__dn_xml_operators_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    protected IConfigCreator<IOperatorsConfig> operators;

    /**
     * When no operators were configured, allows every UpdateKind value; a configured creator is
     * left as is. The temporary variable lets setOperators be called on the concrete type before
     * the object is stored in the interface-typed field.
     */
    public void onReadObject() {
        if (operators == null) {
            SimpleListOperatorsConfig tempVar = new SimpleListOperatorsConfig();
            tempVar.setOperators(EnumSet.allOf(UpdateKind.class));
            operators = tempVar;
        }
    }

    /**
     * params are ignored; each call builds a fresh DbListSource on this config.
     */
    @Override
    public ISource createObject(Object... params) {
        return new DbListSource(this);
    }

    @Override
    public final int getPageSize() {
        return pageSize;
    }

    @Override
    public final String getOrderBy() {
        return orderBy;
    }

    @Override
    public final boolean getSortQuery() {
        return sortQuery;
    }

    @Override
    public final boolean isUseMetaData() {
        return useMetaData;
    }

    @Override
    public final JuelConfigItem getFilterSql() {
        return filterSql;
    }

    @Override
    public final TabSheetsConfig getTabSheets() {
        return tabSheets;
    }

    /**
     * Not final, unlike the other getters, so subclasses may override it.
     */
    @Override
    public IConfigCreator<IOperatorsConfig> getOperators() {
        return operators;
    }
}
