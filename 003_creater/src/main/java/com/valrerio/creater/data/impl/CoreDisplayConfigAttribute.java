/*
 * Copies the settings written in a CoreDisplayConfig annotation onto this attribute object:
 * registration name, author metadata, namespace and its type, naming rule and constructor use.
 * getFactoryName supplies the fixed factory key that sets it apart from
 * DecorateDisplayConfigAttribute, whose copying is identical.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.CoreDisplayConfig;

import java.lang.annotation.Annotation;

public class CoreDisplayConfigAttribute
		extends BaseObjectElementAttribute
		implements IAnnotationAttribute<CoreDisplayConfig> {
	public void setProperties(Annotation annotation) {
		CoreDisplayConfig attr = (CoreDisplayConfig) annotation;

		this.setRegName(attr.regName());
		this.setAuthor(attr.author());
		this.setCreateDate(attr.createDate());
		this.setDescription(attr.description());
		this.setNamespace(attr.namespaceUri());
		this.setNamespaceType(attr.namespaceType());
		this.setNamingRule(attr.namingRule());
		this.setUseConstructor(attr.useConstructor());
	}

	public String getFactoryName() {
		return "__dn_xml_core_display_config_factory";
	}
}
