/*
 * Does the same job as ExpandDataConfigAttribute, but for the ExpandDataSourceConfig annotation.
 * It copies the same eight values onto the inherited setters and reports its own, different
 * constant factory name.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.ExpandDataSourceConfig;

import java.lang.annotation.Annotation;

public class ExpandDataSourceConfigAttribute
        extends BaseObjectElementAttribute
        implements IAnnotationAttribute<ExpandDataSourceConfig> {

    @Override
    public void setProperties(Annotation annotation) {
        // Passing any annotation other than ExpandDataSourceConfig makes this cast throw
        // ClassCastException.
        ExpandDataSourceConfig an = (ExpandDataSourceConfig) annotation;

        this.setRegName(an.regName());
        this.setAuthor(an.author());
        this.setCreateDate(an.createDate());
        this.setDescription(an.description());
        this.setNamespace(an.namespaceUri());
        this.setNamespaceType(an.namespaceType());
        this.setNamingRule(an.namingRule());
        this.setUseConstructor(an.useConstructor());
    }

    @Override
    public String getFactoryName() {
        return "__dn_xml_expand_data_creator_config_factory";
    }
}
