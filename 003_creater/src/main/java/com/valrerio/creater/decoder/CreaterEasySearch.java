/*
 * Fuzzy search over a table described by a CreaterDataXml scheme. One constructor takes the scheme
 * directly. The other builds the scheme from a search configuration and applies its fields,
 * expressions, filter, data right and search method. Both set the scheme's fake-delete information
 * as the active-data filter.
 */
package com.valrerio.creater.decoder;

import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.decoder.impl.BaseEasySearchConfig;
import com.valrerio.creater.right.IDataRight;
import com.google.common.base.Strings;

/**
 * 一个可以进行智能、配置的建立在动态表格上的简单模糊检索.
 *
 */
public class CreaterEasySearch extends BaseSchemeEasySearch
{
    /**
     * 初始化一个 CreaterEasySearch 类的新实例.
     *
     * @param scheme 动态数据对象
     */
    public CreaterEasySearch(CreaterDataXml scheme)
    {
    	super(scheme);
        setActiveData(scheme);
    }

    /**
     * Initializes a new instance of the CreaterEasySearch class.
     *
     * @param config the config
     */
	@SuppressWarnings("unchecked")
	public CreaterEasySearch(BaseEasySearchConfig config)
    {

        super(config.createSchema(), config.getIdField(), config.getNameField());
        super.setContextName(config.getContext());
        setOrderBy(config.getOrderBy());
        // A top count of zero or less leaves the inherited default in place.
        if (config.getTopCount() > 0)
        {
            setTopCount(config.getTopCount());
        }

        if (!Strings.isNullOrEmpty(config.getPyField()))
        {
            // The pinyin field is resolved by name through the inherited getItem, which needs the
            // scheme passed to super first.
            setPinyinField(getItem(config.getPyField()));
        }
        if (!Strings.isNullOrEmpty(config.getNameExpression()))
        {
            setNameExpression(config.getNameExpression());
        }

        if (!Strings.isNullOrEmpty(config.getDisplayNameExpression()))
        {
            setDisplayNameExpression(config.getDisplayNameExpression());
        }

        super.setFilterSql(config.getFilterSql());

        if (config.getDataRight() != null)
        {
            // The data right object is created with this search passed in.
            setDataRight(
                (IDataRight) config.getDataRight().createObject(this));
        }

        // 设置活动数据过滤器.
        setActiveData((CreaterDataXml) getSourceScheme());
        super.setSearchMethod(SearchPluginFactory.createSearch(
                config.getSearchMethod(),
                false));
    }

    /**
     * Overloads the inherited setActiveData by passing on the scheme's fake-delete information.
     */
    private final void setActiveData(CreaterDataXml scheme)
    {
        setActiveData(scheme.getFakeDeleteInfo());
    }
}
