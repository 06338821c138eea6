/*
 * Plugin factory for ISearch implementations, with a helper that builds one by registration name.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.google.common.base.Strings;

/**
 * EasySearch对数据进行查询的方法的插件工厂
 */
public class SearchPluginFactory extends BasePlugInFactory {
	public static final String NAME = "__dn_plugin_search_plugin_factory";
	public static final String DESCRIPTION = "EasySearch对数据进行查询的方法的插件工厂";

	public SearchPluginFactory() {
		super(NAME, DESCRIPTION);
	}

	/**
	 * 根据名称创建ISearch对象
	 * 
	 * @param regName
	 * @param isNull
	 *            是否为空时候抛出异常
	 */
	public static ISearch createSearch(String regName, boolean isNull) {
		// With isNull true, the name must be non-empty and creation failures are rethrown as
		// DataNewException. With isNull false, an empty name returns null, and so does a failed
		// creation. So createSearch("", false) gives null while createSearch("", true) fails the
		// assertion.
		if (isNull || !Strings.isNullOrEmpty(regName)) {
			DataNewDebug.assertArgumentNullOrEmpty(regName, "regName", null);
			try {
				return (ISearch) PlugInFactoryManager.createInstance(
						SearchPluginFactory.NAME, regName);
			} catch (Exception ex) {
				if (isNull) {
					throw new DataNewException(ex.getMessage(), ex, null);
				} else {
					return null;
				}
			}
		} else {
			return null;
		}
	}
}
