/*
 * Holds the settings read from a MetaDataConfig annotation in the attribute fields inherited from
 * BaseObjectElementAttribute and supplies a fixed factory name.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;

/**
 * 注解配置属性存放对象
 * 
 */
public class MetaDataConfigAttribute extends BaseObjectElementAttribute
		implements IAnnotationAttribute<com.valrerio.creater.metadata.annotation.MetaDataConfig> {
	
	@Override
	public void setProperties(java.lang.annotation.Annotation annotation) {
		// The cast throws ClassCastException if an annotation of any other type is passed in.
		com.valrerio.creater.metadata.annotation.MetaDataConfig config = (com.valrerio.creater.metadata.annotation.MetaDataConfig) annotation;
		setRegName(config.regName());
		setAuthor(config.author());
		setCreateDate(config.createDate());
		setDescription(config.description());
		// The namespaceUri member is stored through setNamespace.
		setNamespace(config.namespaceUri());
		setNamespaceType(config.namespaceType());
		setNamingRule(config.namingRule());
		setUseConstructor(config.useConstructor());
	}

	@Override
	public String getFactoryName() {
		return "_datanew_xml_metadata";
	}
}
