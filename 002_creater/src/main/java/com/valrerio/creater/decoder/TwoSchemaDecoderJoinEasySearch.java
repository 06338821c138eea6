/*
 * Runs an easy search that joins a main scheme with a referenced scheme and takes its sub name
 * field from the referenced side. Both constructors copy the main search's settings onto the join:
 * context, top count, name expressions, filter, caches, data right, search method and pinyin
 * field. One constructor takes another easy search, with an optional layer field and an extra
 * search strategy. The other takes a code table, with neither a layer field nor a strategy.
 * appendSearchCondition merges the base condition with the condition built by the strategy.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.impl.ICombineLimitSearchStrategy;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.google.common.base.Strings;

/**
 * 多个表的码表简单搜索
 */
public class TwoSchemaDecoderJoinEasySearch extends BaseSchemeJoinEasySearch {
    /**
     * 引用码表,如
     * 用户表，院系表，姓名为用户表的字段，院系名称为码表字段，
     * 查询用户表和码表进行联结查询，同时查询院系名称
     */
    private BaseSchemeEasySearch refEasySearch;
    /**
     * May be null; the search condition is then passed through unchanged.
     */
    private ICombineLimitSearchStrategy searchStrategy;

    /**
     * @param main           主表
     * @param ref            引用码表
     * @param layerField     码表中的父级编码字段,如果没有可以传null或空字符串
     * @param searchStrategy 附加搜索条件的策略,可以为null
     */
    public TwoSchemaDecoderJoinEasySearch(BaseSchemeEasySearch main, BaseSchemeEasySearch ref, JoinInfo joinInfo, String layerField, ICombineLimitSearchStrategy searchStrategy) {
        // An empty layer field becomes a null array; otherwise it is wrapped in a one-element
        // array, such as {"PARENT_ID"}.
        super(main.getAttribute(), main.getSourceScheme(), ref.getSourceScheme(), main.getValueField().getNickName(), main.getNameField().getNickName(), joinInfo, getSubNameField(ref), StringKit.isEmpty(layerField) ? null : new String[]{layerField});

        setContextName(main.getContextName());
        this.refEasySearch = ref;
        this.searchStrategy = searchStrategy;
        setTopCount(main.getTopCount());
        setOrderBy(main.getOrderBy());
        if (!Strings.isNullOrEmpty(main.getNameExpression())) {
            setNameExpression(main.getNameExpression());
        }
        if (!Strings.isNullOrEmpty(main.getDisplayNameExpression())) {
            setDisplayNameExpression(main.getDisplayNameExpression());
        }
        setFilterSql(main.getFilterSql());
        setDecodeDataCache(main.getDecodeDataCache());
        setDecodeCache(main.getCache());
        // The data right is copied only when main has one, so the base default stays in place
        // otherwise.
        if (main.getDataRight() != null) {
            setDataRight(main.getDataRight());
        }
        // Cast to CreaterDataXml, so a source scheme of any other type throws ClassCastException
        // here.
        setActiveData((CreaterDataXml) getSourceScheme());
        setSearchMethod(main.getSearchMethod());
        setPinyinField(main.getPinyinField());
    }

    /**
     * @param main 主表
     * @param ref  引用码表
     */
    public TwoSchemaDecoderJoinEasySearch(BaseSchemeEasySearch main, BaseSchemeCodeTable ref, JoinInfo joinInfo) {
        // Unlike the other constructor, order by is not copied from main, and refEasySearch and
        // searchStrategy stay null.
        super(main.getAttribute(), main.getSourceScheme(), ref.getScheme(), main.getValueField().getNickName(), main.getNameField().getNickName(), joinInfo, getSubNameField(ref), null);

        setContextName(main.getContextName());
        setTopCount(main.getTopCount());
        if (!Strings.isNullOrEmpty(main.getNameExpression())) {
            setNameExpression(main.getNameExpression());
        }
        if (!Strings.isNullOrEmpty(main.getDisplayNameExpression())) {
            setDisplayNameExpression(main.getDisplayNameExpression());
        }
        setFilterSql(main.getFilterSql());
        setDecodeDataCache(main.getDecodeDataCache());
        setDecodeCache(main.getCache());
        if (main.getDataRight() != null) {
            setDataRight(main.getDataRight());
        }
        setActiveData((CreaterDataXml) getSourceScheme());
        setSearchMethod(main.getSearchMethod());
        setPinyinField(main.getPinyinField());
    }

    /**
     * Prefers the nickname of the referenced search's sub name field, falling back to the nickname
     * of its name field.
     */
    private static String getSubNameField(BaseSchemeEasySearch ref) {
        if (ref.getSubNameField() != null) {
            return ref.getSubNameField().getNickName();
        }
        return ref.getNameField().getNickName();
    }

    private static String getSubNameField(BaseSchemeCodeTable ref) {
        return ref.getNameField();
    }


    @Override
    protected IParamBuilder appendSearchCondition(DbContext context, IParamBuilder condition, IFieldInfoIndexer indexer) {
        if (this.searchStrategy != null) {
            // refEasySearch is null only when the code-table constructor was used, and there
            // searchStrategy is also null, so this call never receives a null reference search.
            IParamBuilder split = searchStrategy.build(context, this, refEasySearch);
            // If the base condition is null, the strategy's result is returned as is. If the
            // strategy returns null, the base condition is kept. If both exist, they are combined
            // into one builder, and if both are null the result is null.
            if (condition == null) {
                return split;
            } else {
                if (split == null) {
                    return condition;
                } else {
                    return ParamBuilder.createParamBuilder(condition, split);
                }
            }
        }
        return condition;
    }
}
