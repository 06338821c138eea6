/*
 * Turns an OperatorsConfig annotation into object-element settings for XML config classes:
 * registration values, namespace type and URI, naming rule and the use-constructor flag, tied to
 * an XML config factory by its name.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.right.annotation.OperatorsConfig;

import java.lang.annotation.Annotation;

/**
 * 操作符集合配置的注解配置处理
 *
 */
public class OperatorsConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<OperatorsConfig> {

	@Override
	public void setProperties(Annotation annotation) {
		OperatorsConfig config = (OperatorsConfig) annotation;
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
		// Equals OperatorsConfigFactory.NAME, so both refer to one factory name.
		return "__dn_xml_operators_config_factory";
	}

}
