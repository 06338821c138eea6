/*
 * Builds a search over several fields at once, where a term matches if any field matches. In equal
 * mode the whole text must equal one field. Otherwise it is a like match, and with wordSplit each
 * space-separated word becomes its own OR group, the groups joined by createParamBuilder.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 多个字段的搜索
 * 支持表达式：and->空格、or->多个字段
 */
public class MultipleFieldListSearch extends BaseListSearch {
	private final IFieldInfo[] fields;
	private boolean wordSplit;

	public MultipleFieldListSearch(IFieldInfo... fields) {
		AssertKit.notNull(fields);
		this.fields = fields;
	}

	public final boolean isWordSplit() {
		return wordSplit;
	}

	public final void setWordSplit(boolean wordSplit) {
		this.wordSplit = wordSplit;
	}

	/**
	 * A nonzero index suffixes each field name to give the like parameter a distinct name per
	 * word, and index 0 keeps the default names.
	 */
	private IParamBuilder createItemParamBuilder(String value, boolean isEqual, int index) {
		IParamBuilder[] builders = new IParamBuilder[fields.length];
		int len = fields.length;

		for (int i = 0; i < len; i++) {
			builders[i] = isEqual ? ParamBuilder.createEqualSql(this.getContext(), fields[i], value)
								: index == 0 ? LikeParamBuilder.createLikeSql(getContext(), fields[i], value)
										: LikeParamBuilder.createLikeSql(getContext(), fields[i], fields[i].getFieldName() + index, value);
		}

		return ParamBuilder.createParamBuilderWithOr(builders);
	}

	@Override
	public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
		if (isEqual()) {
			return createItemParamBuilder(fieldValue, true, 0);
		}

		if (wordSplit) {
			// Splitting on single spaces yields empty pieces for repeated spaces, e.g. "red  car"
			// gives red at index 1 and car at index 2, with the empty piece skipped without using
			// up an index.
			String[] values = fieldValue.split(" ");

			List<IParamBuilder> items = new ArrayList<>(values.length);

			int index = 0;

			for (String value : values) {
				String newValue = value.trim();

				if (Strings.isNullOrEmpty(newValue)) {
					continue;
				}

				index++;

				IParamBuilder builder = createItemParamBuilder(newValue, false, index);
				items.add(builder);
			}

			return ParamBuilder.createParamBuilder(items);
		}

		return createItemParamBuilder(fieldValue, false, 0);
	}
}
