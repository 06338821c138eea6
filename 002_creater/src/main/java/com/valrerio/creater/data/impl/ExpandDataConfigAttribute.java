/*
 * Turns an ExpandDataConfig annotation into an object-element attribute. setProperties copies
 * eight annotation values onto the setters inherited from BaseObjectElementAttribute, and
 * getFactoryName returns a constant factory key.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.ExpandDataConfig;

import java.lang.annotation.Annotation;

public class ExpandDataConfigAttribute
        extends BaseObjectElementAttribute
        implements IAnnotationAttribute<ExpandDataConfig> {

    @Override
    public void setProperties(Annotation annotation) {
        // The cast throws ClassCastException for any other annotation type, so callers must pass
        // an ExpandDataConfig.
        ExpandDataConfig an = (ExpandDataConfig) annotation;

        this.setRegName(an.regName());
        this.setAuthor(an.author());
        this.setCreateDate(an.createDate());
        this.setDescription(an.description());
        // The annotation's namespaceUri value becomes the attribute's namespace.
        this.setNamespace(an.namespaceUri());
        this.setNamespaceType(an.namespaceType());
        this.setNamingRule(an.namingRule());
        this.setUseConstructor(an.useConstructor());
    }

    @Override
    public String getFactoryName() {
        return "__dn_xml_expand_data_config_factory";
    }
}
