/*
 * Builds a search over exactly two fields, each term matching if either field matches. Equal mode
 * requires the whole text to equal one field. Otherwise each term is a like match on both, and
 * with wordSplit every non-empty space-separated word becomes such a pair, the pairs joined by
 * createParamBuilder.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 两个字段的搜索
 * 支持表达式：and->空格、or->两个字段
 */
public class TwoFieldListSearch extends BaseListSearch {
	private final IFieldInfo field1;
	private final IFieldInfo field2;
	private boolean wordSplit;

	public TwoFieldListSearch(IFieldInfo field1, IFieldInfo field2) {
		this.field1 = field1;
		this.field2 = field2;
	}

	public final boolean isWordSplit() {
		return wordSplit;
	}

	public final void setWordSplit(boolean wordSplit) {
		this.wordSplit = wordSplit;
	}

	/**
	 * The index is always appended to each field name for the parameter name, so the unsplit
	 * search uses a 0 suffix and the words use 1, 2 and so on.
	 */
	private IParamBuilder getLikeParamBuilder(String value, int index) {
		return ParamBuilder.createParamBuilderWithOr(
				LikeParamBuilder.createLikeSql(getContext(), field1, field1.getFieldName() + index, value),
				LikeParamBuilder.createLikeSql(getContext(), field2, field2.getFieldName() + index, value));
	}

	@Override
	public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
		if (isEqual()) {
			return ParamBuilder.createParamBuilderWithOr(ParamBuilder.createEqualSql(this.getContext(), field1, fieldValue),
					ParamBuilder.createEqualSql(this.getContext(), field2, fieldValue));
		}

		if (wordSplit) {
			String[] values = fieldValue.split(" ");

			List<IParamBuilder> items = new ArrayList<>(values.length);

			int index = 0;

			for (String value : values) {
				String newValue = value.trim();

				if (Strings.isNullOrEmpty(newValue)) {
					continue;
				}

				index++;

				IParamBuilder builder = getLikeParamBuilder(newValue, index);
				items.add(builder);
			}

			return ParamBuilder.createParamBuilder(items);
		}

		return getLikeParamBuilder(fieldValue, 0);
	}
}
