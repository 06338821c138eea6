/*
 * Holds a registration name and its plug-in attribute as a fixed pair. It supplies default
 * instance-creation methods that return null, for subclasses to override.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.BasePlugInAttribute;

public class BaseRegItem
{
	private final String regName;
	private final BasePlugInAttribute attribute;

	public BaseRegItem(String regName, BasePlugInAttribute attribute)
	{
		this.regName = regName;
		this.attribute = attribute;
	}

	public final String getRegName()
	{
		return regName;
	}

	public final BasePlugInAttribute getAttribute()
	{
		return this.attribute;
	}

	protected final void assertCreateType(Class<?> regType, Class<?> realType)
	{
	}

	public Object createInstance()
	{
		return null;
	}

	public Object createInstance(Object... args)
	{
		return null;
	}
}
