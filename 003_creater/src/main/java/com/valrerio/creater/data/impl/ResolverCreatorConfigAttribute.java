/*
 * Copies every member of a ResolverCreatorConfig annotation into the inherited object-element
 * attribute fields and names the factory those settings are registered with. Besides the
 * descriptive members, it carries namespace URI, namespace type, naming rule and the
 * use-constructor flag.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseObjectElementAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;

import java.lang.annotation.Annotation;

/**
 * {@link ResolverCreatorConfig}的属性管理类
 */
public class ResolverCreatorConfigAttribute extends BaseObjectElementAttribute implements IAnnotationAttribute<ResolverCreatorConfig> {

	@Override
	public void setProperties(Annotation annotation) {
		// The parameter is typed as a plain Annotation, so only this cast checks the type at
		// runtime; another annotation type throws ClassCastException.
		ResolverCreatorConfig config = (ResolverCreatorConfig) annotation;
		this.setRegName(config.regName());
		this.setAuthor(config.author());
		this.setCreateDate(config.createDate());
		this.setDescription(config.description());
		this.setNamespace(config.namespaceUri());
		this.setNamespaceType(config.namespaceType());
		this.setNamingRule(config.namingRule());
		this.setUseConstructor(config.useConstructor());
	}

	@Override
	public String getFactoryName() {
		return "__dn_xml_resolver_creator_config_factory";
	}

}
