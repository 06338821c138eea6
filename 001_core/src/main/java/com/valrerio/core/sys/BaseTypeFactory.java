/*
 * Factory whose entries resolve to their registered class, so callers get a plugin's type by
 * registration name without creating an instance.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.impl.BaseRegItem;
import com.valrerio.core.sys.impl.CodeRegItem;
import com.valrerio.core.toolkit.AssertKit;

//按注册名获取插件类型的工厂基类
public abstract class BaseTypeFactory extends BasePlugInFactory
{
	protected BaseTypeFactory(String name, String description) 
	{
		super(name, description);
	}

	public final Class<?> getType(String regName) 
	{
    	AssertKit.notEmpty(regName);
		BaseRegItem regItem = this.getRegItem(regName);
		// Entries of any BaseRegItem kind other than CodeRegItem give null.
		if (regItem != null && regItem instanceof CodeRegItem)
			return ((CodeRegItem) regItem).getRegType();
		return null;
    }
	
}
