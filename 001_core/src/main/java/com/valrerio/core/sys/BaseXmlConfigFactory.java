/*
 * Factory for configuration plugins that describes its code plugins as ObjectElementAttribute
 * values for XML handling. Each addElements overload walks every registered code plugin and
 * converts its attribute with convertTo. One overload adds the result to an ObjectElementInfo; the
 * other puts it into a map keyed by registration name.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.impl.ObjectElementInfo;

import java.lang.reflect.Field;
import java.util.HashMap;

//配置插件的工厂基类
public abstract class BaseXmlConfigFactory extends BasePlugInFactory 
{
	protected BaseXmlConfigFactory(String name, String description) 
	{
		super(name, description);
	}
	
	public final void addElements(final ObjectElementInfo elements, final Class<?> factoryRegType, final Field property, final String typeName, 
            final DynamicElementAttribute engineAttribute) 
	{
    	enumableCodePlugIn(new ICodeEnumerator() {
			@Override
			public void action(String regName, Class<?> regType,
					BasePlugInAttribute attribute) {
				// Every registered attribute must be a BaseObjectElementAttribute; any other kind
				// throws ClassCastException during enumeration.
				ObjectElementAttribute attr = ((BaseObjectElementAttribute)attribute).convertTo(
						regName, regType, engineAttribute);
				elements.add( regType, property, attr, typeName);
				
			}});
    }
	
	public final void addElements(final HashMap<String, ObjectElementAttribute> dictionary, 
            String engineName) {
		// One DynamicElementAttribute built from engineName is shared by every converted entry.
		final DynamicElementAttribute dynamicAttr = new DynamicElementAttribute(engineName);
    	enumableCodePlugIn(new ICodeEnumerator() {
			@Override
			public void action(String regName, Class<?> regType,
					BasePlugInAttribute attribute) {
				ObjectElementAttribute attr = ((BaseObjectElementAttribute)attribute).convertTo(
						regName, regType, dynamicAttr);
				// An existing map entry with the same registration name is overwritten.
				dictionary.put(regName, attr);
			}});
    }
}
