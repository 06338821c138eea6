/*
 * Copies every value of a CodeTableConfig annotation, namespace, naming rule and constructor flag
 * included, onto this element attribute. Its factory name is the same one CodeTableXml declares
 * for its code-table elements. setProperties throws ClassCastException for any other annotation
 * type.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.decoder.annotation.CodeTableConfig;

import java.lang.annotation.Annotation;

public class CodeTableConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<CodeTableConfig> {
	public void setProperties(Annotation annotation) {
		CodeTableConfig config = (CodeTableConfig) annotation;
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
		return "__dn_xml_code_table_config_factory";
	}
}
