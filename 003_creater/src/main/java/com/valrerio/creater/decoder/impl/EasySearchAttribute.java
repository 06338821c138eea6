/*
 * Carries the registration metadata of an easy-search plug-in, copied from an EasySearch
 * annotation, under the EasySearch suffix and the easy-search plug-in factory name. setProperties
 * throws ClassCastException for any other annotation type.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.decoder.annotation.EasySearch;

import java.lang.annotation.Annotation;

public class EasySearchAttribute extends BasePlugInAttribute implements IAnnotationAttribute<EasySearch> {
	public EasySearchAttribute() {
		setSuffix("EasySearch");
	}

	public void setProperties(Annotation annotation) {
		EasySearch linstener = (EasySearch) annotation;
		setRegName(linstener.regName());
		setAuthor(linstener.author());
		setCreateDate(linstener.createDate());
		setDescription(linstener.description());
	}

	public String getFactoryName() {
		return "__dn_plugin_easysearch_plugin_factory";
	}
}
