/*
 * Copies each value of a MetaProcessConfig annotation into the matching inherited property, and
 * names the factory used for this element type. setProperties is the step that fills the attribute
 * from the annotation.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.metadata.annotation.MetaProcessConfig;

import java.lang.annotation.Annotation;

public class MetaProcessConfigAttribute extends BaseObjectElementAttribute
        implements IAnnotationAttribute<MetaProcessConfig> {
    @Override
    public void setProperties(Annotation annotation) {
        // Any other annotation type passed here fails this cast with ClassCastException.
        MetaProcessConfig item = (MetaProcessConfig) annotation;

        setRegName(item.regName());
        setAuthor(item.author());
        setCreateDate(item.createDate());
        setDescription(item.description());
        setNamespace(item.namespaceUri());
        setNamespaceType(item.namespaceType());
        setNamingRule(item.namingRule());
        setUseConstructor(item.useConstructor());
    }

    @Override
    public String getFactoryName() {
        return "__dn_xml_meta_process_config_factory";
    }
}
