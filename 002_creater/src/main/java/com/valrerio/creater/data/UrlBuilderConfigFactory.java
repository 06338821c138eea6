/*
 * Declares an XML config plug-in factory whose only identity is the fixed name and description
 * passed to the base class constructor.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * URL 构造器的配置插件工厂（操作按钮和完成后跳转的动态 URL 配置）
 */
public class UrlBuilderConfigFactory extends BaseXmlConfigFactory {
    public static final String NAME = "__xml_url_builder_factory";
    public static final String DESCRIPTION = "URL构造器的配置插件工厂";

    public UrlBuilderConfigFactory() {
        super(NAME, DESCRIPTION);
    }
}
