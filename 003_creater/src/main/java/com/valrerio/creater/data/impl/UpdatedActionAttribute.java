/*
 * Attribute holder for the UpdatedAction annotation with the "UpdatedAction" suffix. It copies the
 * registration name, author, date and description onto the inherited plug-in fields and names the
 * factory, which is the same name RegUpdatedActionConfig passes to its base class.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.data.annotation.UpdatedAction;

import java.lang.annotation.Annotation;

public class UpdatedActionAttribute extends BasePlugInAttribute implements IAnnotationAttribute<UpdatedAction> {

	public UpdatedActionAttribute() {
		this.setSuffix("UpdatedAction");
	}

	@Override
	public void setProperties(Annotation annotation) {
		// Any annotation other than UpdatedAction makes this cast throw ClassCastException.
		UpdatedAction linstener = (UpdatedAction) annotation;
		this.setRegName(linstener.regName());
		this.setAuthor(linstener.author());
		this.setCreateDate(linstener.createDate());
		this.setDescription(linstener.description());
	}

	@Override
	public String getFactoryName() {
		return "__dn_plugin_updated_action_plugin_factory";
	}
}
