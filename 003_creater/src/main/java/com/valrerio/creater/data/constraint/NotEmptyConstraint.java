/*
 * Reports an error when the field value is null or empty, trimming it first unless autoTrim is
 * off; the force-check accessors forward to the base class's coerce-check flag.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 该类型的约束对象用于限制字段不能为空
 */
public class NotEmptyConstraint extends BaseConstraint {

	private final String message;

	/**
	 * Defaults to true, so a value of only spaces, such as "  ", counts as empty.
	 */
	private boolean autoTrim = true;

	public NotEmptyConstraint(IFieldInfo field) {
		super(field);
		message = field.getDisplayName() + "不能为空！";
	}

	/** 
	 * 获取是否自动去掉字符串首尾的空格，如果该值为true，那么程序在验证数据是否为空之前会把数据的首尾空格去掉
	 */
	public final boolean isAutoTrim() {
		return autoTrim;
	}

	/**
	 * 设置是否自动去掉字符串首尾的空格，如果该值为true，那么程序在验证数据是否为空之前会把数据的首尾空格去掉
	 * 
	 * @param autoTrim
	 * 			    默认值：true
	 */
	public final void setAutoTrim(boolean autoTrim) {
		this.autoTrim = autoTrim;
	}

	/**
	 * 设置，或者返回是否强制检查，如果为true的话，那么在进行错误检查时，无论是否传递了该字段的值，程序始终会对该字段进行验证，该值可能会被弃用
	 */
	public final boolean isForceCheck() {
		// Same flag as isCoerceCheck; InternalConstraintList reads it to decide whether to run
		// this check on an unposted column, where the value is null.
		return isCoerceCheck();
	}

	public final void setForceCheck(boolean forceCheck) {
		setCoerceCheck(forceCheck);
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int position, Object... args) {
		if (autoTrim && value != null) {
			value = value.trim();
		}

		return Strings.isNullOrEmpty(value) ? createErrorObject(message) : null;// 如果是空，则返回一个错误，否则继续检查其它约束，或者当前约束不会抛出错误
	}

	@Override
	public String toString() {
		return String.format("[%s]不能为空的约束", this.getField().getDisplayName());
	}

}
