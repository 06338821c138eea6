/*
 * Combined base for pages that need list, detail and edit settings at once, adding paging,
 * sorting, filtering, tab sheets and two operator creators to BaseDbConfig. onReadObject fills in
 * default operator creators, so after it runs both operator getters return non-null. createObject
 * then checks the requested page style against disablePage and hands off to createPostSource or
 * createGetSource, which subclasses implement.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.data.impl.EnumSetPageStyleTypeConverter;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.impl.SimpleDetailOperatorsConfig;
import com.valrerio.creater.right.impl.SimpleListOperatorsConfig;
import com.valrerio.creater.sys.ErrorOperationException;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

import java.util.EnumSet;

/**
 * 基础配置类，包含所有页面应该有的属性
 */
public abstract class BaseTotalConfig extends BaseDbConfig implements IListDbConfig,IDetailDbConfig,IEditDbConfig, IReadObjectCallback {
    @SimpleAttribute
    protected int pageSize;
    /**
     * Page styles that are refused; a null set means none is refused, since createObject checks
     * for null before calling contains.
     */
    @SimpleAttribute
    @TypeConverter(EnumSetPageStyleTypeConverter.class)
    protected EnumSet<PageStyle> disablePage;
    @SimpleAttribute
    protected String orderBy;
    /**
     * Declared default is true, unlike useMetaData below, which has no declared default.
     */
    @SimpleAttribute(defaultValue = "true")
    protected boolean sortQuery;
    @SimpleAttribute
    protected boolean useMetaData;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected JuelConfigItem filterSql;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected TabSheetsConfig tabSheets;
    @DynamicElement(factoryName = "__dn_xml_operators_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    protected IConfigCreator<IOperatorsConfig> operators;
    @DynamicElement(factoryName = "__dn_xml_operators_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    protected IConfigCreator<IOperatorsConfig> detailOperators;
    @Override
    public final int getPageSize() {
        return pageSize;
    }

    public final EnumSet<PageStyle> getDisablePage() {
        return disablePage;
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

    @Override
    public final IConfigCreator<IOperatorsConfig> getOperators() {
        return operators;
    }

    @Override
    public final IConfigCreator<IOperatorsConfig> getDetailOperators() {
        return detailOperators;
    }

    /**
     * Default list operators allow every UpdateKind value, and detail operators fall back to a
     * plain SimpleDetailOperatorsConfig; values already configured are kept.
     */
    @Override
    public void onReadObject() {
        if (getOperators() == null) {
            operators = new SimpleListOperatorsConfig();
            ((SimpleListOperatorsConfig)operators).setOperators(EnumSet.allOf(UpdateKind.class));
        }
        if (getDetailOperators() == null) {
            detailOperators = new SimpleDetailOperatorsConfig();
        }
    }

    /**
     * Subclasses build the source for a post request; style has already passed the disablePage
     * check.
     */
    protected abstract ISource createPostSource(PageStyle style, IInputData data);
    protected abstract ISource createGetSource(PageStyle style, IInputData data);

    /**
     * Gets the IInputData out of params, refuses a disabled style with ErrorOperationException,
     * then chooses by request kind. For example, with disablePage holding style S, a request whose
     * style is S throws (the message says the page is forbidden and cannot be accessed). A request
     * with another style goes to createPostSource when isPost is true and to createGetSource when
     * it is false. The same style value drives the check and is passed to the chosen method.
     */
    @Override
    public ISource createObject(Object... params) {
        IInputData data = (IInputData) ObjectUtil.confirmQueryObject(this, IInputData.class, params);
        if (getDisablePage() != null && getDisablePage().contains(data.getStyle().getStyle()))
        {
            throw new ErrorOperationException("该页面被禁止，无法访问", this);
        }
        if (data.isPost()) {
            return createPostSource(data.getStyle().getStyle(), data);
        }
        return createGetSource(data.getStyle().getStyle(), data);
    }
}
