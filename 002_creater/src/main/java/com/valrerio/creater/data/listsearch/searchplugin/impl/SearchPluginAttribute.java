/*
 * Turns a @SearchPluginConfig annotation into a registration attribute. setProperties copies every
 * element onto the base attribute, and getFactoryName ties the result to
 * SearchPluginConfigFactory.NAME.
 */
package com.valrerio.creater.data.listsearch.searchplugin.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.listsearch.searchplugin.SearchPluginConfigFactory;
import com.valrerio.creater.data.listsearch.searchplugin.annotation.SearchPluginConfig;

import java.lang.annotation.Annotation;

public class SearchPluginAttribute extends BaseObjectElementAttribute
        implements IAnnotationAttribute<SearchPluginConfig> {
    @Override
    public void setProperties(Annotation annotation) {
        // Assumes the annotation is a SearchPluginConfig; any other type throws
        // ClassCastException. namespaceUri is stored through setNamespace.
        SearchPluginConfig config = (SearchPluginConfig) annotation;
        setRegName(config.regName());
        setAuthor(config.author());
        setCreateDate(config.createDate());
        setDescription(config.description());
        setNamespace(config.namespaceUri());
        setNamespaceType(config.namespaceType());
        setNamingRule(config.namingRule());
        setUseConstructor(config.useConstructor());

    }

    @Override
    public String getFactoryName() {
        return SearchPluginConfigFactory.NAME;
    }
}
