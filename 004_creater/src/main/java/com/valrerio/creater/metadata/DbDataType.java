package com.valrerio.creater.metadata;

/**
 * 数据类型，抽象化的数据结构蓝图，同具体的数据库无关。
 */
public enum DbDataType {
	/**
	 * Ansi字符串，数据库类型为varchar.
	 */
	String,
	/**
	 * 4个字节.
	 */
	Int,
	/**
	 * 只含日期.
	 */
	Date,
	/**
	 * 含日期时间
	 */
	DateTime,
	/**
	 * 8个字节.
	 */
	Double,
	/**
	 * Unicode长文本.
	 */
	Text,
	/**
	 * 货币型字段.
	 */
	Money,
	/**
	 * 二进制内容大对象(Blob).
	 */
	Blob,
	/**
	 * 字节数组(Binary).
	 */
	Binary,
	/**
	 * XML文本.
	 */
	Xml,
	/**
	 * 布尔类型.
	 */
	Bit,
	/**
	 * 1个字节.
	 */
	Byte,
	/**
	 * 2个字节.
	 */
	Short,
	/**
	 * 8个字节.
	 */
	Long,
	/**
	 * 精确数字.
	 */
	Decimal,
	/**
	 * 单精度数字.
	 */
	Single,
	/**
	 * 抽象对象类型.
	 */
	Object;
}
