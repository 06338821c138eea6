/*
 * Turns a CustomCenterPointConfig annotation into attribute state. setProperties casts the
 * annotation and copies each of its eight elements onto the BaseObjectElementAttribute setters,
 * with namespaceUri going to setNamespace. getFactoryName always returns the same fixed factory
 * key.
 */
package com.valrerio.creater.data.location.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.location.annotation.CustomCenterPointConfig;

import java.lang.annotation.Annotation;

public class CustomCenterPointConfigAttribute extends BaseObjectElementAttribute implements
        IAnnotationAttribute<CustomCenterPointConfig> {
    public void setProperties(Annotation annotation) {
        // The cast throws ClassCastException if any other annotation type is passed in.
        CustomCenterPointConfig config = (CustomCenterPointConfig) annotation;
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
        return "__dn_xml_data_custom_center_point_config_factory";
    }
}
