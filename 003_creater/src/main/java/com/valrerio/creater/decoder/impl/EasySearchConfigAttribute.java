/*
 * Copies every value of an EasySearchConfig annotation, namespace, naming rule and constructor
 * flag included, onto this element attribute. Its factory name is the same one EasySearchXml
 * declares for its entries. setProperties throws ClassCastException for any other annotation type.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.decoder.annotation.EasySearchConfig;

import java.lang.annotation.Annotation;

public class EasySearchConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<EasySearchConfig> {
	public void setProperties(Annotation annotation) {
		EasySearchConfig config = (EasySearchConfig) annotation;
		setRegName(config.regName());
		setAuthor(config.author());
		setCreateDate(config.createDate());
		setDescription(config.description());
		setNamespace(config.namespaceUri());
		setNamespaceType(config.namespaceType());
		setNamingRule(config.namingRule());
		setUseConstructor(config.useConstructor());
	}

	public String getFactoryName() {
		return "__dn_xml_easy_search_config_factory";
	}
}
