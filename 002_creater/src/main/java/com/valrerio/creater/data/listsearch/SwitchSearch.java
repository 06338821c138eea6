/*
 * Builds the condition for a switch field by comparing the column with the field's check value.
 * The checked or unchecked state is taken from searchThis when set, otherwise from whether the
 * search text equals the check value, and the not flag inverts that choice. The unchecked state
 * matches anything not equal to the check value, or null.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.MetaDataField;
import com.google.common.base.Strings;

/**
 * @Description 列表搜索
 */
public class SwitchSearch extends BaseListSearch {
	private boolean not;
	/**
	 * Nullable; when set it overrides the search text in choosing the checked or unchecked state.
	 */
	private Boolean searchThis;

	/**
	 * 创建实例
	 * 
	 * @param not
	 *            true:不等于,false:等于
	 */
	public SwitchSearch(boolean not) {
		this.not = not;
	}

	public Boolean getSearchThis() {
		return searchThis;
	}

	public void setSearchThis(Boolean searchThis) {
		this.searchThis = searchThis;
	}

	@Override
	public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
		MetaDataField metaDataField = ObjectKit.cast(field, MetaDataField.class);

		// Defaults to 1; a present switch config is used even if its check value is empty, in
		// which case the extension is not consulted.
		String checkValue = "1";

		if (metaDataField.getSwitchConfig() != null) {
			if (!Strings.isNullOrEmpty(metaDataField.getSwitchConfig().getCheckValue())) {
				checkValue = metaDataField.getSwitchConfig().getCheckValue();
			}
		} else if (metaDataField.getExtension() != null && !Strings.isNullOrEmpty(metaDataField.getExtension().getCheckValue())) {
			checkValue = metaDataField.getExtension().getCheckValue();
		}

		// For example, with check value 1 and no searchThis, text 1 gives field = 1, but with not
		// set it gives field <> 1 or null.
		if (not) {
			if (getSearchThis() != null) {
				if (getSearchThis()) {
					return ParamBuilder.createParamBuilderWithOr(ParamBuilder.createNotEqualSql(this.getContext(), field, checkValue),
							ParamBuilder.createNullSql(getContext(), field));
				} else {
					return ParamBuilder.createEqualSql(this.getContext(), field, checkValue);
				}
			} else {
				if (checkValue.equals(fieldValue)) {
					return ParamBuilder.createParamBuilderWithOr(ParamBuilder.createNotEqualSql(this.getContext(), field, checkValue),
							ParamBuilder.createNullSql(getContext(), field));
				} else {
					return ParamBuilder.createEqualSql(this.getContext(), field, checkValue);
				}
			}
		} else {
			if (getSearchThis() != null) {
				if (getSearchThis()) {
					return ParamBuilder.createEqualSql(this.getContext(), field, checkValue);
				} else {
					return ParamBuilder.createParamBuilderWithOr(ParamBuilder.createNotEqualSql(this.getContext(), field, checkValue),
							ParamBuilder.createNullSql(getContext(), field));
				}
			} else {
				if (checkValue.equals(fieldValue)) {
					return ParamBuilder.createEqualSql(this.getContext(), field, checkValue);
				} else {
					return ParamBuilder.createParamBuilderWithOr(ParamBuilder.createNotEqualSql(this.getContext(), field, checkValue),
							ParamBuilder.createNullSql(getContext(), field));
				}
			}
		}
	}
}
