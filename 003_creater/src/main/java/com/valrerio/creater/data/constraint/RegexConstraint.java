/*
 * Checks a non-empty value against a pattern compiled once in the constructor, returning the
 * supplied message when no match is found.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.util.regex.Pattern;

/**
 * 该类型用户限制提交上来的数据是否满足regex正则表达式。
 */
public class RegexConstraint extends BaseConstraint {

	private String message;
	private Pattern pattern;

	/** 
	 * @param field
	 * @param msg
	 * @param pattern
	 */
	public RegexConstraint(IFieldInfo field, String msg, String pattern) {
		super(field);
		this.pattern = Pattern.compile(pattern);
		this.message = msg;
	}

	/**
	 * 获取校验失败后显示的给用户的错误信息
	 */
	public final String getMessage() {
		return message;
	}

	/**
	 * 获取该约束使用的正则表达式
	 */
	public final Pattern getPattern() {
		return this.pattern;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int position, Object... args) {
		if (Strings.isNullOrEmpty(value)) {
			return null;// 交给NotEmptyConstraint类型进行验证判断
		}

		// find() looks for a match anywhere in the value, so only anchored patterns such as ^...$
		// force a whole-value match; an unanchored "\\d" accepts "a1b".
		return this.pattern.matcher(value).find() ? null : this
				.createErrorObject(message);
	}

}
