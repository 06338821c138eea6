/*
 * Configuration creator for a list operate right: it holds the set of UpdateKind values that are
 * allowed, and createObject wraps that set in a new SimpleListOperateRight.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.SimpleListOperateRight;
import com.valrerio.creater.right.annotation.OperateRightConfig;

import java.util.EnumSet;

@OperateRightConfig(namespaceType=NamespaceType.DataNew, 
	author = "dev", 
	createDate = "2016-11-08", 
	description = "默认列表操作符的操作权限")
public class SimpleListOperateRightConfig implements IConfigCreator<IOperateRight>{
	
	/**
	 * The attribute default "All" is turned into an EnumSet by EnumSetUpdateKindTypeConverter.
	 */
	@SimpleAttribute(defaultValue ="All")
	@TypeConverter(EnumSetUpdateKindTypeConverter.class)
	protected EnumSet<UpdateKind> operators;
	
	public final void setOperators(EnumSet<UpdateKind> operators){
		this.operators = operators;
	}
	
	public final EnumSet<UpdateKind> getOperators(){
		return operators;
	}

	@Override
	public IOperateRight createObject(Object... args) {
		// The arguments are ignored, and each call builds a new right from the set held at that
		// moment.
		return new SimpleListOperateRight(operators);
	}

}
