/*
 * Turns a ConstraintConfig annotation into an element attribute. setProperties copies every
 * annotation member onto the inherited setters, and getFactoryName supplies a fixed factory key
 * for all annotated constraint creators.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.constraint.annotation.ConstraintConfig;

import java.lang.annotation.Annotation;

public class ConstraintConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<ConstraintConfig> {
    public void setProperties(Annotation annotation) {
        // The cast assumes the caller passes a ConstraintConfig; any other annotation type throws
        // ClassCastException.
        ConstraintConfig self = (ConstraintConfig) annotation;
        this.setRegName(self.regName());
        this.setAuthor(self.author());
        this.setCreateDate(self.createDate());
        this.setDescription(self.description());
        // namespaceUri is stored through setNamespace, so the naming differs between the
        // annotation and the attribute.
        this.setNamespace(self.namespaceUri());
        this.setNamespaceType(self.namespaceType());
        this.setNamingRule(self.namingRule());
        this.setUseConstructor(self.useConstructor());
    }

    public String getFactoryName() {
        // The same constant is returned for every instance, so every ConstraintConfig-annotated
        // class reports one shared factory name.
        return "__dn_xml_constraint_config_factory";
    }
}
