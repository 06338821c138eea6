/*
 * Transfers the members of a SingleMetaDataConfig annotation onto the object-element attribute
 * settings inherited from BaseObjectElementAttribute, and reports one fixed factory name.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.metadata.annotation.SingleMetaDataConfig;

import java.lang.annotation.Annotation;

public class SingleMetaDataConfigAttribute extends BaseObjectElementAttribute
		implements
		IAnnotationAttribute<SingleMetaDataConfig>
{

	@Override
	public void setProperties(Annotation annotation)
	{
		// The cast is unchecked, so any other annotation type fails with ClassCastException. Each
		// of the eight annotation members is then passed to its matching setter.
		SingleMetaDataConfig config = (SingleMetaDataConfig) annotation;
		setRegName(config.regName());
		setAuthor(config.author());
		setCreateDate(config.createDate());
		setDescription(config.description());
		setNamespace(config.namespaceUri());
		setNamespaceType(config.namespaceType());
		setNamingRule(config.namingRule());
		setUseConstructor(config.useConstructor());
	}

	@Override
	public String getFactoryName()
	{
		// A constant name, the same for every instance whatever annotation was applied.
		return "__dn_xml_single_meta_data_config_factory";
	}
}
