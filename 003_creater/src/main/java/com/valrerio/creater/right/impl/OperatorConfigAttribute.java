/*
 * Turns an OperatorConfig annotation into object-element settings for XML config classes:
 * registration values, namespace type and URI, naming rule and the use-constructor flag, tied to
 * an XML config factory by its name.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.right.annotation.OperatorConfig;

import java.lang.annotation.Annotation;

/**
 * 操作符配置的注解配置处理
 *
 */
public class OperatorConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<OperatorConfig> {

	@Override
	public void setProperties(Annotation annotation) {
		// Any annotation other than OperatorConfig fails this cast with ClassCastException.
		OperatorConfig config = (OperatorConfig) annotation;
		setRegName(config.regName());
		setAuthor(config.author());
		super.setCreateDate(config.createDate());
		super.setDescription(config.description());
		setNamespace(config.namespaceUri());
		setNamespaceType(config.namespaceType());
		setNamingRule(config.namingRule());
		this.setUseConstructor(config.useConstructor());
	}

	@Override
	public String getFactoryName() {
		return "__dn_xml_operator_config_factory";
	}

}
