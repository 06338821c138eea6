/*
 * Plug-in attribute for the Display annotation: it fixes the suffix "Display", copies registration
 * name, author, creation date and description, and names its plug-in factory.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.Display;

import java.lang.annotation.Annotation;

public class DisplayAttribute extends BasePlugInAttribute
		implements IAnnotationAttribute<Display> {
	public DisplayAttribute() {
		this.setSuffix("Display");
	}

	/**
	 * Unlike the config attributes, no namespace or naming settings are copied here.
	 */
	public void setProperties(Annotation linstener) {
		Display attr = (Display) linstener;

		this.setRegName(attr.regName());

		this.setAuthor(attr.author());
		this.setCreateDate(attr.createDate());
		this.setDescription(attr.description());
	}

	public String getFactoryName() {
		return "__dn_plugin_display_plugin_factory";
	}
}
