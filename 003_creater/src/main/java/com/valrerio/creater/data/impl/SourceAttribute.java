/*
 * Attribute holder for the Source annotation with the "Source" suffix. setProperties moves the
 * registration name, author, date and description onto the inherited plug-in fields, and
 * getFactoryName gives the factory they are registered under.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.Source;

import java.lang.annotation.Annotation;

public class SourceAttribute extends BasePlugInAttribute implements IAnnotationAttribute<Source> {

	public SourceAttribute() {
		this.setSuffix("Source");
	}

	@Override
	public void setProperties(Annotation annotation) {
		// Only the four descriptive members are copied; unlike SourceConfigAttribute, there are no
		// namespace settings here.
		Source linstener = (Source) annotation;
		this.setRegName(linstener.regName());
		this.setAuthor(linstener.author());
		this.setCreateDate(linstener.createDate());
		this.setDescription(linstener.description());
	}

	@Override
	public String getFactoryName() {
		return "__dn_plugin_source_factory";
	}
}
