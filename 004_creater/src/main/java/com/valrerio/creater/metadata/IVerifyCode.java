package com.valrerio.creater.metadata;

/**
 * 字段验证码定义
 */
public interface IVerifyCode {
	/**
	 * 调用扩展声明名称
	 * 
	 * @return 扩展声明名称
	 */
	String getNickName();
}
