package com.valrerio.creater.metadata;

/**
 * 字段更新表达式
 */
public interface IUpdatingExpression extends IExpression {
	/**
	 * 计算列更新方式
	 * 
	 * @return FieldUpdatingKind
	 */
	FieldUpdatingKind getUpdateKind();

	/**
	 * 触发事件
	 * 
	 * @return TriggerType
	 */
	TriggerType getTriggerType();
}
