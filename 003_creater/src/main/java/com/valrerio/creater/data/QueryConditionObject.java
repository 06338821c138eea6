/*
 * Holds query conditions as a map from field name to value, plus an equality flag, both loaded as
 * attributes. After loading, onReadObject removes each entry whose key also appears with an "hd"
 * prefix.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.RegClass;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.google.common.base.Predicate;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

@RegClass(author = "dev", createDate = "2016-01-10", description = "存储查询条件的对象")
public class QueryConditionObject implements IReadObjectCallback {
	/**
	 * Starts with an empty map, so reading code can fill it without a null check.
	 */
	public QueryConditionObject() {
		this.condition = new HashMap<String, String>();
	}

	public QueryConditionObject(boolean isEqual,
			HashMap<String, String> condition) {
		this.isEqual = isEqual;
		this.condition = condition;
	}

	@SimpleAttribute
	private boolean isEqual;

	// field, 值
	@Dictionary
	private HashMap<String, String> condition;

	public final boolean isEqual() {
		return this.isEqual;
	}

	public final HashMap<String, String> getCondition() {
		return this.condition;
	}

	@Override
	public void onReadObject() {
		if (condition == null) {
			return;
		}

		// Example: with keys name and hdname, name is removed and hdname is kept. The predicate
		// reads the old map, because filterEntries is a lazy view and the HashMap copy is made
		// before the field is reassigned.
		condition = new HashMap<String, String>(Maps.filterEntries(condition, new Predicate<Map.Entry<String, String>>() {

			@Override
			public boolean apply(Map.Entry<String, String> input) {
				return !condition.containsKey("hd" + input.getKey());
			}

		}));
	}
}
