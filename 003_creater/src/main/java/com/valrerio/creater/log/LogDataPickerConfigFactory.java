/*
 * XML config factory registered under NAME. LogConfigItem uses this name to build its data picker
 * element.
 */
package com.valrerio.creater.log;

import com.valrerio.core.sys.BaseXmlConfigFactory;

public class LogDataPickerConfigFactory extends BaseXmlConfigFactory {

	public static final String NAME = "__dn_xml_log_data_picker_config_factory";
	public static final String DESCRIPTION = "日志数据获取器的配置插件工厂";

	public LogDataPickerConfigFactory() {
		super(NAME, DESCRIPTION);
	}

}
