/*
 * Sets up an easy search over a standard code table, either from a config or from just a table
 * name. Both paths plug in the pinyin column, the active-row filter and the code-table search
 * method.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.creater.decoder.BaseSchemeEasySearch;
import com.valrerio.creater.decoder.DecoderConst;
import com.valrerio.creater.decoder.StandardCodeTableScheme;
import com.google.common.base.Strings;

public class InternalCreaterDbCodeTableEasySearch extends BaseSchemeEasySearch {
	public InternalCreaterDbCodeTableEasySearch(BaseCodeTableEasySearchConfig config) {
		super(new StandardCodeTableScheme(config.getTableName()));
		setContextName(config.getContext());
		// A blank order-by falls back to sorting by CODE_SORT, then CODE_VALUE. Blank name
		// expressions leave the base defaults in place.
		if (Strings.isNullOrEmpty(config.getOrderBy())) {
			setOrderBy("ORDER BY CODE_SORT, CODE_VALUE");
		} else {
			setOrderBy(config.getOrderBy());
		}
		if (!Strings.isNullOrEmpty(config.getNameExpression())) {
			setNameExpression(config.getNameExpression());
		}
		if (!Strings.isNullOrEmpty(config.getDisplayNameExpression())) {
			setDisplayNameExpression(config.getDisplayNameExpression());
		}
		setFilterSql(config.getFilterSql());
		setPinyinField(DecoderConst.PY_FIELD);
		setActiveData(CodeTableActiveData.INSTANCE);
		setSearchMethod(CodeTableSearch.INSTANCE);
	}

	/**
	 * Leaves the context name, the name expressions and the filter SQL at the base defaults.
	 */
	public InternalCreaterDbCodeTableEasySearch(String tableName) {
		super(new StandardCodeTableScheme(tableName));
		setOrderBy("ORDER BY CODE_SORT, CODE_VALUE");
		setPinyinField(DecoderConst.PY_FIELD);
		setActiveData(CodeTableActiveData.INSTANCE);
		setSearchMethod(CodeTableSearch.INSTANCE);
	}
}
