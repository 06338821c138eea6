/*
 * Plug-in attribute for search plug-ins. It fixes the name suffix to Search, copies reg name,
 * author, create date and description from a Search annotation, and names the factory that search
 * plug-ins belong to.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.decoder.annotation.Search;

import java.lang.annotation.Annotation;

public class SearchAttribute extends BasePlugInAttribute implements IAnnotationAttribute<Search> {

	public SearchAttribute() {
		super();
		setSuffix("Search");
	}

	@Override
	public void setProperties(Annotation annotation) {
		// The cast requires a Search annotation; any other type throws ClassCastException.
		Search linstener = (Search) annotation;
		setRegName(linstener.regName());
		setAuthor(linstener.author());
		setCreateDate(linstener.createDate());
		setDescription(linstener.description());
	}

	@Override
	public String getFactoryName() {
		return "__dn_plugin_search_plugin_factory";
	}

}
