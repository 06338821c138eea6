package com.valrerio.core.sys;

import java.util.Map;

/** 属性 */
public interface IAttributeSupport {
	/** 所有属性 */
	public Map<String, String> getAttributes();

	/** 获取属性值 */
	public String getAttribute(String key);

	/** 设置属性值 */
	public void setAttribute(String key, String value);
}
