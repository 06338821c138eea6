package com.valrerio.creater.decoder;

/**
 * 验证数据是否正确的枚举类型
 */
public enum EasySearchErrorType {
	/**
	 * 正确 没有错误
	 */
	None,
	/**
	 * 项目不存在
	 */
	NotExist,
	/**
	 * 名称匹配到多个项目
	 */
	VariousTwo;
}
