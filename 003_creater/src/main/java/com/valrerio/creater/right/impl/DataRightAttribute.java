/*
 * Turns a DataRight annotation into plug-in registration data: the constructor fixes the name
 * suffix, setProperties copies the four annotation values, and getFactoryName gives the factory
 * that receives the plug-in.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.right.annotation.DataRight;

import java.lang.annotation.Annotation;

/**
 * 数据权限的注解配置处理
 * 
 */
public class DataRightAttribute extends BasePlugInAttribute implements IAnnotationAttribute<DataRight> {

	public DataRightAttribute() {
		setSuffix("DataRight");
	}

	@Override
	public void setProperties(Annotation annotation) {
		// Any annotation other than DataRight fails this cast with ClassCastException.
		DataRight linstener = (DataRight) annotation;
		setRegName(linstener.regName());
		setAuthor(linstener.author());
		setCreateDate(linstener.createDate());
		setDescription(linstener.description());
	}

	@Override
	public String getFactoryName() {
		return "__dn_plugin_data_right_plug_in_factory";
	}

}
