/*
 * Attribute holder for the Resolver annotation. The constructor sets the "Resolver" suffix,
 * setProperties copies the annotation's registration name, author, date and description into the
 * inherited plug-in fields, and getFactoryName names the factory the result is registered with.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.Resolver;

import java.lang.annotation.Annotation;

public class ResolverAttribute extends BasePlugInAttribute implements IAnnotationAttribute<Resolver> {

	public ResolverAttribute() {
		this.setSuffix("Resolver");
	}

	@Override
	public void setProperties(Annotation annotation) {
		// The cast assumes a Resolver annotation is passed; any other annotation type throws
		// ClassCastException.
		Resolver linstener = (Resolver) annotation;
		this.setRegName(linstener.regName());
		this.setAuthor(linstener.author());
		this.setCreateDate(linstener.createDate());
		this.setDescription(linstener.description());
	}

	@Override
	public String getFactoryName() {
		return "__dn_plugin_resolver_plug_in_factory";
	}
}
