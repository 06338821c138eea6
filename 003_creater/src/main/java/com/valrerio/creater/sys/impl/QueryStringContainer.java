/*
 * Presents request parameters, a map from name to value arrays, as a single-valued query string.
 * The single-value map is built on the first get or getValues call and then reused, while size,
 * isEmpty, containsKey and getKeys read the raw request map directly, so they also count keys
 * whose value array is null or empty.
 */
package com.valrerio.creater.sys.impl;

import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.sys.IQueryString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class QueryStringContainer implements IQueryString {
	private Map<String, String[]> requestMap;
	private Map<String, String> queryString;

	public QueryStringContainer(Map<String, String[]> requestMap) {
		this.requestMap = requestMap;
	}

	// Keeps only the first value of each request parameter.
	private synchronized void createQueryString() {
		queryString = new HashMap<String, String>();
		if (requestMap != null) {
			Iterator<Map.Entry<String, String[]>> it = requestMap.entrySet()
					.iterator();
			Map.Entry<String, String[]> e;
			while (it.hasNext()) {
				e = it.next();
				// Entries with a null or empty array are skipped, so get returns null for them
				// even though containsKey reports true; for example {a=[], b=[x, y]} yields {b=x}.
				if (e.getValue() != null && e.getValue().length > 0) {
					queryString.put(e.getKey(), e.getValue()[0]);
				}
			}
		}
	}

	private void parseQueryString() {
		if (queryString == null) {
			createQueryString();
		}
	}

	@Override
	public int size() {
		return requestMap.size();
	}

	@Override
	public boolean isEmpty() {
		return requestMap.isEmpty();
	}

	@Override
	public boolean containsKey(String key) {
		return requestMap.containsKey(key);
	}

	@Override
	public Iterable<String> getKeys() {
		return requestMap.keySet();
	}

	@Override
	public Iterable<String> getValues() {
		parseQueryString();
		return queryString.values();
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
	public String get(String input) {
		parseQueryString();
		return queryString.get(input);
	}
}
