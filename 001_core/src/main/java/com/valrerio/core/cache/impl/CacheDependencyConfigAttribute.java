/*
 * Copies the metadata of a CacheDependencyConfig annotation into the base object-element
 * attribute. This lets the annotated configuration class be built from XML under a fixed factory
 * name and the CacheDependency suffix.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.annotation.CacheDependencyConfig;
import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;

import java.lang.annotation.Annotation;

/**
 * <b> Description </br>
 * 缓存依赖配置生成器</b>
 */
public class CacheDependencyConfigAttribute extends BaseObjectElementAttribute
        implements IAnnotationAttribute<CacheDependencyConfig> {

    @Override
    public void setProperties(Annotation annotation) {
        // The cast expects a CacheDependencyConfig; any other annotation type throws
        // ClassCastException. namespaceUri is stored through setNamespace.
        CacheDependencyConfig cacheDependencyConfig = (CacheDependencyConfig) annotation;
        setRegName(cacheDependencyConfig.regName());
        setAuthor(cacheDependencyConfig.author());
        setCreateDate(cacheDependencyConfig.createDate());
        setDescription(cacheDependencyConfig.description());
        setNamespace(cacheDependencyConfig.namespaceUri());
        setNamespaceType(cacheDependencyConfig.namespaceType());
        setNamingRule(cacheDependencyConfig.namingRule());
        setUseConstructor(cacheDependencyConfig.useConstructor());
    }

    /**
     * 默认的后缀为CacheDependency
     */
    public CacheDependencyConfigAttribute() {
        // The suffix is set at construction, so it is already in place before setProperties copies
        // any annotation values.
        setSuffix("CacheDependency");
    }

    @Override
    public String getFactoryName() {
        return "__dn_xml_cache_dependency_config_factory";
    }
}
