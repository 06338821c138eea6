/*
 * Request methods, with OTHER standing for anything unrecognised.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.toolkit.StringKit;

/**
 * <p>
 * 请求方法
 * </p>
 * 
 * 
 */
public enum RequestMethod {
	GET, POST, DELETE, PUT, OTHER;

	public boolean isPost() {
		return this == POST;
	}

	public boolean isGet() {
		return this == GET;
	}

	/**
	 * Matching is case-insensitive, so "post" gives POST. Null, empty or unknown names such as
	 * "PATCH" give OTHER instead of throwing.
	 */
	public static RequestMethod read(String name) {
		if (StringKit.isEmpty(name)) {
			return RequestMethod.OTHER;
		}
		try {
			return RequestMethod.valueOf(name.toUpperCase());
		} catch (IllegalArgumentException e) {
			return RequestMethod.OTHER;
		}
	}
}
