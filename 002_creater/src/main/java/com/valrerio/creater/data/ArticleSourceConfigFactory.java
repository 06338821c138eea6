/*
 * XML config factory whose fixed name and description are passed unchanged to the base factory
 * constructor.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseXmlConfigFactory;

/**
 * 加载内容源配置工厂
 */
public class ArticleSourceConfigFactory extends BaseXmlConfigFactory {
    public static final String NAME = "__dn_xml_article_source_config_factory";
    public static final String DESCRIPTION = "创建UpdatedAction的配置插件工厂";

    public ArticleSourceConfigFactory(){
        super(NAME,DESCRIPTION);
    }
}
