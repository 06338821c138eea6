package com.valrerio.creater.metadata;

/**
 * 字段编辑配置
 */
public interface IFieldEdit {
	/**
	 * 字段默认值
	 * 
	 * @return 表达式接口
	 */
	IExpression getDefaultValue();

	/**
	 * 字段更新表达式
	 * 
	 * @return 字段更新接口
	 */
	IUpdatingExpression getUpdating();
}
