/*
 * Turns an OperateRight annotation into plug-in registration data: the constructor fixes the name
 * suffix, setProperties copies the four annotation values, and getFactoryName gives the factory
 * that receives the plug-in.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IAnnotationAttribute;
import com.valrerio.creater.right.annotation.OperateRight;

import java.lang.annotation.Annotation;

/**
 * 操作权限的注解配置处理
 * 
 */
public class OperateRightAttribute extends BasePlugInAttribute implements IAnnotationAttribute<OperateRight> {

	public OperateRightAttribute() {
		setSuffix("OperateRight");
	}

	@Override
	public void setProperties(Annotation annotation) {
		// Any annotation other than OperateRight fails this cast with ClassCastException.
		OperateRight linstener = (OperateRight) annotation;
		setRegName(linstener.regName());
		setAuthor(linstener.author());
		setCreateDate(linstener.createDate());
		setDescription(linstener.description());
	}

	@Override
	public String getFactoryName() {
		return "__dn_plugin_operate_right_plug_in_factory";
	}

}
