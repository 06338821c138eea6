package com.valrerio.creater.decoder;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.JuelExpression;

/**
 * Juel表达式编码名称解码用
 * <p>
 * 暂时不需要序列化
 * </p>
 */
class DecoderNameExpression {

	/**
	 * 表达式对象
	 */
	private String expression;

	/**
	 * Juel表达式编码名称解码用
	 *
	 * @param expression 表达式
	 */
	public DecoderNameExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * 获取名称
	 *
	 * @param row 行数据行
	 * @return 名称
	 */
	public String execute(DataRow row) {
		// The expression string is evaluated again on every call, against a JuelDataRow wrapper of
		// the row.
		return JuelExpression.execute(this.expression, new JuelDataRow(row));
	}
}
