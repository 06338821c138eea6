/*
 * Carries the members of an UpdatedActionConfig annotation into the inherited object-element
 * attribute: the descriptive ones plus namespace URI, namespace type, naming rule and the
 * use-constructor flag. It also reports the factory name for these configs. RegUpdatedActionConfig
 * is one class marked with that annotation.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.UpdatedActionConfig;

import java.lang.annotation.Annotation;

public class UpdatedActionConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<UpdatedActionConfig> {

	@Override
	public void setProperties(Annotation annotation) {
		// The cast fails with ClassCastException for any other annotation type.
		UpdatedActionConfig config = (UpdatedActionConfig) annotation;
		this.setRegName(config.regName());
		this.setAuthor(config.author());
		this.setCreateDate(config.createDate());
		this.setDescription(config.description());
		this.setNamespace(config.namespaceUri());
		this.setNamespaceType(config.namespaceType());
		this.setNamingRule(config.namingRule());
		this.setUseConstructor(config.useConstructor());
	}

	@Override
	public String getFactoryName() {
		return "__dn_xml_updated_action_config_factory";
	}
}
