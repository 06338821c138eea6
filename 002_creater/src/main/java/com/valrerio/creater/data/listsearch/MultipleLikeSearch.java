/*
 * Runs a set of registered like searches against one search text and joins their conditions with
 * OR, so a row matches if any registered field matches.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MultipleLikeSearch extends BaseListSearch {
	/**
	 * Keyed by nick name in insertion order; registering the same nick name again replaces the
	 * earlier search.
	 */
	private Map<String, InternalSearch> likeSearches = new LinkedHashMap<>();

	public void putField(IFieldInfo fieldInfo, DefaultLikeSearch likeSearch) {
		likeSearches.put(fieldInfo.getNickName(), new InternalSearch(fieldInfo, likeSearch));
	}

	@Override
	public IParamBuilder getCondition(IFieldInfo field, String fieldValue) {
		List<IParamBuilder> paramBuilders = new ArrayList<>();

		// The field passed to getCondition is ignored, and each delegate gets this search's
		// context set on it before use.
		for (InternalSearch value : likeSearches.values()) {
			DefaultLikeSearch likeSearch = value.likeSearch;
			likeSearch.setContext(this.getContext());
			paramBuilders.add(likeSearch.getCondition(value.fieldInfo, fieldValue));
		}

		return ParamBuilder.createParamBuilderWithOr(paramBuilders);
	}

	private static class InternalSearch {
		IFieldInfo fieldInfo;
		DefaultLikeSearch likeSearch;

		public InternalSearch(IFieldInfo fieldInfo, DefaultLikeSearch likeSearch) {
			this.fieldInfo = fieldInfo;
			this.likeSearch = likeSearch;
		}
	}
}
