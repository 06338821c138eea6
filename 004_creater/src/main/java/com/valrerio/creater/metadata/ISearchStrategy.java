package com.valrerio.creater.metadata;

/**
 * 查询帮助
 */
public interface ISearchStrategy {
	/**
	 * 占两个位置
	 * 
	 * @return true/false
	 */
	boolean isSpan();

	/**
	 * 查询方式
	 * 
	 * @return FieldSearchMethod
	 */
	FieldSearchMethod getSearch();

	/**
	 * 是否隐藏
	 * 
	 * @return true/false
	 */
	boolean isHidden();

	/**
	 * 是否允许为空白或者null字段
	 * 
	 * @return true/false
	 */
	boolean isEmpty();

	/**
	 * 控件类型
	 * 
	 * @return ControlType
	 */
	ControlType getControl();

	/**
	 * 自定义控件类型
	 * 
	 * @return 类型名称
	 */
	String getCustomControl();

	/**
	 * 排序
	 * 
	 * @return 数字
	 */
	int getOrder();

	/**
	 * 默认值
	 * 
	 * @return IExpression
	 */
	IExpression getDefaultValue();

	/**
	 * 结束默认值
	 * 
	 * @return IExpression
	 */
	IExpression getEndDefaultValue();

	/**
	 * 显示名称
	 * 
	 * @return 显示名称
	 */
	String getDisplayName();

	/**
	 * 解码
	 * 
	 * @return IFieldDecoder
	 */
	IFieldDecoder getDecoder();
}
