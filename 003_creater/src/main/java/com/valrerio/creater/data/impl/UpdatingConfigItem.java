/*
 * Expression config item that adds an update kind, read from an XML attribute, on top of
 * JuelConfigItem to satisfy IUpdatingExpression.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.metadata.FieldUpdatingKind;
import com.valrerio.creater.metadata.IUpdatingExpression;

public class UpdatingConfigItem extends JuelConfigItem implements IUpdatingExpression {

	@SimpleAttribute
	private FieldUpdatingKind updateKind;

	/**
	 * No default is assigned here, so the value is null unless the attribute was set.
	 */
	@Override
	public final FieldUpdatingKind getUpdateKind() {
		return this.updateKind;
	}

}
