/*
 * List operator configuration that acts as its own creator, since createObject returns this
 * instance. It builds its right configuration and its operator list lazily from its own attributes
 * and caches each one on first use. So setOperators and setDialog must run before getRight or
 * getOperators is first called, because later changes do not reach the cached values.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IterableUtil;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.annotation.OperatorsConfig;

import java.util.EnumSet;

@OperatorsConfig(namespaceType = NamespaceType.DataNew, 
	author="dev", 
	createDate="2016-11-10", 
	description="默认列表操作符配置")
public class SimpleListOperatorsConfig implements IConfigCreator<IOperatorsConfig>, IOperatorsConfig{
	
	/**
	 * Cache filled by the first getOperators call; it is null until then.
	 */
	protected Iterable<OperatorConfig> operatorsConfig;
	protected SimpleListOperateRightConfig config;
	
	/**
	 * 设置可操作的
	 */
	@SimpleAttribute(defaultValue = "All")
	@TypeConverter(EnumSetUpdateKindTypeConverter.class)
	protected EnumSet<UpdateKind> operators;
	public final void setOperators(EnumSet<UpdateKind> value){
		DataNewDebug.assertArgumentNull(value, "operators", this);
		operators = value;
	}
	
	
	@SimpleAttribute
	protected boolean isDialog;
	/**
	 * 是否以对话框的形式打开
	 */
	public final boolean isDialog(){
		return this.isDialog;
	}
	/**
	 * 是否以对话框的形式打开
	 */
	public final void setDialog(boolean isDialog){
		this.isDialog=isDialog;
	}
	
	@Override
	public final IConfigCreator<IOperateRight> getRight(){
		// The right config takes the operators set as it is now; a later setOperators replaces
		// only this class's field, not the reference already held by the cached config.
		if(config==null){
			config = new SimpleListOperateRightConfig();
			config.setOperators(this.operators);
		}
		return config;
	}


	@Override
	public Iterable<OperatorConfig> getOperators() {
		if(operatorsConfig==null){
			OperatorConfig[] operators;
			// When isDialog is true the list holds the dialog variants of insert and update;
			// delete is the same in both lists.
			if(isDialog)operators= new OperatorConfig[]{OperatorConfig.InsertDialogOperator, 
					OperatorConfig.UpdateDialogOperator,
					OperatorConfig.DeleteOperator};
			else operators = new OperatorConfig[]{OperatorConfig.InsertOperator, 
					OperatorConfig.UpdateOperator,
					OperatorConfig.DeleteOperator};
			operatorsConfig = IterableUtil.convert(operators);
		}
		return operatorsConfig;
	}

	@Override
	public final IOperatorsConfig createObject(Object... args) {
		return this;
	}
	
}
