/*
 * Abstract creator base that holds a pattern attribute read from configuration. Its createObject
 * throws NotImplementedException, so a subclass that builds constraints has to override it.
 */
package com.valrerio.creater.data.constraint.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.constraint.BaseConstraint;

import org.apache.commons.lang3.NotImplementedException;

public abstract class BaseMobileConfig implements IConfigCreator<BaseConstraint> {
	
	@SimpleAttribute
	private String pattern;
	
	@Override
	public BaseConstraint createObject(Object... args) {
		throw new NotImplementedException();
	};
	
	public final String getPattern() {
		return this.pattern;
	}
}
