/*
 * Copies every setting of a DecorateDisplayConfig annotation onto this attribute: registration
 * name, author metadata, namespace and its type, naming rule and constructor use. Only the factory
 * key returned by getFactoryName differs from CoreDisplayConfigAttribute.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.DecorateDisplayConfig;

import java.lang.annotation.Annotation;

public class DecorateDisplayConfigAttribute
		extends BaseObjectElementAttribute
		implements IAnnotationAttribute<DecorateDisplayConfig> {
	public void setProperties(Annotation annotation) {
		// Throws ClassCastException if handed any other annotation type.
		DecorateDisplayConfig attr = (DecorateDisplayConfig) annotation;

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
		return "__dn_xml_decorate_display_config_factory";
	}
}
