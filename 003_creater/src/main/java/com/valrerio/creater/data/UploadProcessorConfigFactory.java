package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/** 创建处理上传数据的配置插件工厂
*/
public class UploadProcessorConfigFactory extends BaseXmlConfigFactory {

    /**
     * Fixed name and description handed to the base factory by the constructor.
     */
    public static final String NAME = "__dn_xml_upload_processor_config_factory";
    public static final String DESCRIPTION = "处理上传数据的配置插件工厂";

	/**
	 * 构造函数
	 */
	public UploadProcessorConfigFactory(){
		super(NAME, DESCRIPTION);
	}
}
