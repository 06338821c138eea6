package com.valrerio.creater.decoder;

import com.valrerio.creater.data.FieldErrorInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是一个系统预留异常，用于处理反向编译报错集合
 *
 */
public class DecoderReverseException extends Exception {

	/**
	 * 初始构造函数
	 *
	 * @param message 报错
	 */
	public DecoderReverseException(String message) {
		// No cause is attached to this exception.
		super(message, null);
	}

	/**
	 * 初始构造函数
	 *
	 * @param message 报错信息
	 * @param cause   异常
	 */
	public DecoderReverseException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The list starts empty and getFieldErrors returns it directly. addFieldError appends entries
	 * without removing duplicates.
	 */
	private List<FieldErrorInfo> fieldErrors = new ArrayList<>();

	/**
	 * 获取字段错误信息的集合
	 * 
	 * @return
	 */
	public List<FieldErrorInfo> getFieldErrors() {
		return fieldErrors;
	}

	/**
	 * 添加字段错误的信息。
	 *
	 * @param table   表名
	 * @param itemId  字段ID
	 * @param message 错误说明
	 * @param index   行号
	 */
	public void addFieldError(String table, String itemId, String message, int index) {
		/* 构造属性的错误信息 */
		getFieldErrors().add(new FieldErrorInfo(table, itemId, message, index));
	}
}
