/*
 * Read-only nickname and value pair passed to EasySearch.search as reference fields; both fields
 * carry @SimpleAttribute and have no setters.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.annotation.SimpleAttribute;

/**
 * EasySearch搜索时引用的字段及其值
 */
public class EasySearchRefField {
	/**
	 * 获取字段的昵称
	 */
	public final String getNickName() {
		return nickName;
	}

	@SimpleAttribute
	private String nickName;

	/**
	 * 获取传递上来的字段的值
	 */
	public final String getValue() {
		return value;
	}

	@SimpleAttribute
	private String value;
}
