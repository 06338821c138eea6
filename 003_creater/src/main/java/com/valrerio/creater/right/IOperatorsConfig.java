package com.valrerio.creater.right;

import com.valrerio.core.sys.IConfigCreator;

/**
 * 操作符配置集
 */
public interface IOperatorsConfig {
	
	/** 获取规则 */
	IConfigCreator<IOperateRight> getRight();
	
	/** 获取操作符配置集 */
	Iterable<OperatorConfig> getOperators();
	
}
