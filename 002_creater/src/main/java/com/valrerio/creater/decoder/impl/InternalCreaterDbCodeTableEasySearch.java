/*
 * Easy search over a standard code table, built either from a table name alone or from a code
 * table configuration. Both paths set the pinyin field, active-data filter and search method to
 * the code table versions. Only the configuration path sets the context, expressions, filter and
 * cache.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.creater.decoder.BaseSchemeEasySearch;
import com.valrerio.creater.decoder.DecoderConst;
import com.valrerio.creater.decoder.StandardCodeTableScheme;
import com.google.common.base.Strings;

/**
 * 创建EasySearch的内部类，请不要外部使用此类
 */
public class InternalCreaterDbCodeTableEasySearch extends BaseSchemeEasySearch {
    public InternalCreaterDbCodeTableEasySearch(String tableName) {
        super(new EasySearchAttribute(tableName), new StandardCodeTableScheme(tableName));
        setOrderBy("ORDER BY CODE_SORT, CODE_VALUE");
        setPinyinField(DecoderConst.PY_FIELD);
        setActiveData(CodeTableActiveData.INSTANCE);
        setSearchMethod(CodeTableSearch.INSTANCE);
    }

    public InternalCreaterDbCodeTableEasySearch(BaseCodeTableEasySearchConfig config) {
        super(new EasySearchAttribute(config), new StandardCodeTableScheme(config.getTableName()));
        setContextName(config.getContext());
        // An empty configured order falls back to sorting by CODE_SORT, then CODE_VALUE, the same
        // order the table-name constructor uses.
        if (Strings.isNullOrEmpty(config.getOrderBy())) {
            setOrderBy("ORDER BY CODE_SORT, CODE_VALUE");
        } else {
            setOrderBy(config.getOrderBy());
        }

        // Empty expressions are skipped, so whatever the base class already holds is not replaced.
        if (!Strings.isNullOrEmpty(config.getNameExpression())) {
            setNameExpression(config.getNameExpression());
        }

        if (!Strings.isNullOrEmpty(config.getDisplayNameExpression())) {
            setDisplayNameExpression(config.getDisplayNameExpression());
        }
        setFilterSql(config.getFilterSql());

        setDecodeDataCache(config.getDecodeDataCache());

        setPinyinField(DecoderConst.PY_FIELD);
        setActiveData(CodeTableActiveData.INSTANCE);
        setSearchMethod(CodeTableSearch.INSTANCE);
    }
}
