/*
 * Turns a DataRightConfig annotation into object-element settings for XML config classes:
 * registration values, namespace type and URI, naming rule and the use-constructor flag, tied to
 * an XML config factory by its name.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.right.annotation.DataRightConfig;

import java.lang.annotation.Annotation;

/**
 * 数据权限配置的注解配置处理
 * 
 */
public class DataRightConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<DataRightConfig> {

	@Override
	public void setProperties(Annotation annotation) {
		DataRightConfig config = (DataRightConfig) annotation;
		setRegName(config.regName());
		setAuthor(config.author());
		super.setCreateDate(config.createDate());
		super.setDescription(config.description());
		// The annotation's namespaceUri is stored through setNamespace, alongside the namespace
		// type below.
		setNamespace(config.namespaceUri());
		setNamespaceType(config.namespaceType());
		setNamingRule(config.namingRule());
		this.setUseConstructor(config.useConstructor());
	}

	@Override
	public String getFactoryName() {
		return "__dn_xml_data_right_config_factory";
	}

}
