/*
 * Reads a ConditionConfig annotation into the base element-attribute metadata. The result is
 * registered under the condition config factory name, the same name CombineConditionConfig uses to
 * resolve its children.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.right.annotation.ConditionConfig;

import java.lang.annotation.Annotation;

public class ConditionConfigAttribute
                extends BaseObjectElementAttribute
		implements IAnnotationAttribute<ConditionConfig>
{

	/**
	 * Matches the factoryName in CombineConditionConfig's DynamicElement for its conditions.
	 */
	public String getFactoryName() {
		return "__dn_xml_condition_config_factory";
	}

	public void setProperties(Annotation annotation) {
		// The cast assumes the caller passes a ConditionConfig; any other annotation throws
		// ClassCastException.
		ConditionConfig config = (ConditionConfig)annotation;
		setRegName(config.regName());
		setAuthor(config.author());
		setCreateDate(config.createDate());
		setDescription(config.description());
		setNamespace(config.namespaceUri());
		setNamespaceType(config.namespaceType());
		setNamingRule(config.namingRule());
		setUseConstructor(config.useConstructor());
	}
}
