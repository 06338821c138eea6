/*
 * Registers a code-table easy-search config whose base class name is fixed to the BASE_CLASS
 * constant. All other settings come from BaseCodeTableEasySearchConfig.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.decoder.annotation.EasySearchConfig;

@EasySearchConfig(
		namespaceType = NamespaceType.DataNew,
		createDate = "2014-03-17",
		author = "RPT",
		description = "支持HappyCreater的标准代码表的EasySearch配置"
		)
public class CreaterCodeTableEasySearchConfig extends BaseCodeTableEasySearchConfig {
	public static final String BASE_CLASS = "CreaterCodeTableEasySearch";

	public String getBaseClass() {
		return BASE_CLASS;
	}
}
