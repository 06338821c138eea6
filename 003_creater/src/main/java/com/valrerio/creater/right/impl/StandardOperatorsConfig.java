/*
 * Operator configuration built from nested elements: the right creator and the list of operator
 * creators come from the named dynamic element factories or from the setters. The instance serves
 * as its own IOperatorsConfig, and getOperators turns each operator creator into an OperatorConfig
 * on demand.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.annotation.OperatorsConfig;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.ArrayList;

@OperatorsConfig(namespaceType = NamespaceType.DataNew, author = "dev", createDate = "2016-11-10", description = "标准操作符配置")
public class StandardOperatorsConfig implements IConfigCreator<IOperatorsConfig>, IOperatorsConfig{

	@TagElement(namespaceType=NamespaceType.DataNew)
	@DynamicElement(factoryName="__dn_xml_operate_right_config_factory")
	private IConfigCreator<IOperateRight> right;
	
	@DynamicElement(factoryName="__dn_xml_operator_config_factory", 
		isMultiple = true, 
		collectionType = java.util.ArrayList.class)
	private ArrayList<IConfigCreator<OperatorConfig>> operators;
	
	private Iterable<OperatorConfig> operatorsConfig;
	public final void setRight(IConfigCreator<IOperateRight> right){
		this.right = right;
	}
	
	public final void setOperators(ArrayList<IConfigCreator<OperatorConfig>> operators){
		this.operators = operators;
	}

	@Override
	public final IConfigCreator<IOperateRight> getRight() {
		return this.right;
	}

	@Override
	public final Iterable<OperatorConfig> getOperators() {
		// The result stays null when no operators were supplied, so callers may get null here.
		if(operatorsConfig == null && operators != null){
			// Iterables.transform returns a lazy view, so every iteration calls createObject on
			// each creator again and yields fresh OperatorConfig objects; the view follows later
			// changes to this list but not a list set afterwards.
			operatorsConfig = Iterables.transform(operators, new Function<IConfigCreator<OperatorConfig>, OperatorConfig>(){
				@Override
				public OperatorConfig apply(IConfigCreator<OperatorConfig> input) {
					return input.createObject();
				}
			});
		}
		return operatorsConfig;
	}

	@Override
	public final IOperatorsConfig createObject(Object... args) {
		return this;
	}

}
