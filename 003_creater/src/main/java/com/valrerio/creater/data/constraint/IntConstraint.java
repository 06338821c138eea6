/*
 * Rejects a submitted value that Integer.parseInt cannot read, reporting a message built from the
 * field's display name; null or empty values pass, leaving emptiness to other constraints.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 该类型用户限制客户端传递过来的数据是否为整数类型，如果不是该类型进行有效数据的验证，那么该数据也会被认为是无效的。
 */
public class IntConstraint extends BaseConstraint {

	private final String message;

	public IntConstraint(IFieldInfo field) {
		super(field);
		setFirstCheck(true);
		message = field.getDisplayName() + "必须是整数类型";
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value, int position,
			Object... args) {
		if (Strings.isNullOrEmpty(value)) {
			return null;
		}

		try {
			Integer.parseInt(value);
			return null;
		} catch (Exception ex) {
			// Any parse failure produces this error, including overflow such as "2147483648" and
			// decimals such as "1.5".
			return this.createErrorObject(message);
		}
	}
}
