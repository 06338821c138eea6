/*
 * Copies every value of an ArticleSourceConfig annotation into the inherited element attribute
 * setters and supplies the factory name for article source configurations.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.ArticleSourceConfig;

import java.lang.annotation.Annotation;

/**
 * 文档数据源设置
 *
 */
public class ArticleSourceConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<ArticleSourceConfig> {
    @Override
    public void setProperties(Annotation annotation) {
        // Passing any other annotation type makes this cast throw ClassCastException.
        ArticleSourceConfig attr = (ArticleSourceConfig)annotation;
        setRegName(attr.regName());
        setAuthor(attr.author());
        setCreateDate(attr.createDate());
        setDescription(attr.description());
        setNamespace(attr.namespaceUri());
        setNamespaceType(attr.namespaceType());
        setNamingRule(attr.namingRule());
        setUseConstructor(attr.useConstructor());
    }

    @Override
    public String getFactoryName() {
        // A fixed key, separate from the data handler factory key.
        return "__dn_xml_article_source_config_factory";
    }
}
