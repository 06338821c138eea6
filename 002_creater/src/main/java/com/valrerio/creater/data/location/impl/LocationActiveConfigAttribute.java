/*
 * Fills a BaseObjectElementAttribute from a LocationActiveConfig annotation, copying all of its
 * elements one by one in setProperties. namespaceUri lands in setNamespace. getFactoryName returns
 * one constant key string for this element kind.
 */
package com.valrerio.creater.data.location.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.location.annotation.LocationActiveConfig;

import java.lang.annotation.Annotation;

public class LocationActiveConfigAttribute extends BaseObjectElementAttribute implements
        IAnnotationAttribute<LocationActiveConfig> {
    public void setProperties(Annotation annotation) {
        // Any annotation other than LocationActiveConfig makes this cast throw ClassCastException.
        LocationActiveConfig config = (LocationActiveConfig) annotation;
        setRegName(config.regName());
        setAuthor(config.author());
        setCreateDate(config.createDate());
        setDescription(config.description());
        setNamespace(config.namespaceUri());
        setNamespaceType(config.namespaceType());
        setNamingRule(config.namingRule());
        setUseConstructor(config.useConstructor());
    }

    public String getFactoryName() {
        return "__dn_xml_data_location_active_config_factory";
    }
}
