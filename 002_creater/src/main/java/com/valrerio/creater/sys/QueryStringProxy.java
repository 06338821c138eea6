/*
 * Exposes a string-to-string map through the IQueryString interface, either by wrapping a given
 * map or by copying the entries of another query string. Lookups and key iteration go straight to
 * that map, and toString rebuilds a query string from it.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.toolkit.URLKit;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * QueryString的代理
 * </p>
 * 
 * 
 */
public class QueryStringProxy implements IQueryString {
	private final Map<String, String> content;

	public QueryStringProxy(Map<String, String> content) {
		// The map is stored as given, not copied, so later changes by the caller show through this
		// proxy and the other way round.
		this.content = content;
	}

	public QueryStringProxy(IQueryString queryString) {
		this(queryString, null);
	}

	/**
	 * Copies keys into a LinkedHashMap in the source's iteration order, skipping any found in
	 * ignoreKeys; a null set keeps every key.
	 */
	public QueryStringProxy(IQueryString queryString, Set<String> ignoreKeys) {
		content = new LinkedHashMap<String, String>(queryString.size());
		for (String key : queryString.getKeys()) {
			if (ignoreKeys != null && ignoreKeys.contains(key)) {
				continue;
			}
			content.put(key, queryString.get(key));
		}
	}

	@Override
	public int size() {
		return content.size();
	}

	@Override
	public boolean isEmpty() {
		return content.isEmpty();
	}

	@Override
	public boolean containsKey(String key) {
		return content.containsKey(key);
	}

	@Override
	public boolean valueEquals(String key, String value) {
		return StringKit.equals(this.get(key), value);
	}

	@Override
	public boolean valueContains(String key, String... values) {
		return StringKit.equalsAny(this.get(key), values);
	}

	@Override
	public Iterable<String> getKeys() {
		return content.keySet();
	}

	@Override
	public Iterable<String> getValues() {
		return content.values();
	}

	@Override
	public String get(String input) {
		return content.get(input);
	}

	public Map<String, String> getContent() {
		return content;
	}

	@Override
	public String toString() {
		// Joins the pairs with "&" in key order, encoding only the values through URLKit; keys are
		// written as they are.
		StringBuilder queryString = new StringBuilder();
		for (String key : this.getKeys()) {
			if (queryString.length() > 0) {
				queryString.append("&");
			}
			queryString.append(key).append("=").append(URLKit.encode(this.get(key)));
		}
		return queryString.toString();
	}
}
