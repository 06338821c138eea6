/*
 * Enforces a maximum character count on a field's text. It also exposes a static test that decides
 * from the data type, configured length and control type whether a field qualifies for such a
 * check. The constructor asserts that the limit is non-negative and builds the error message once.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.sys.IInputData;

import java.util.EnumSet;

public class StringLengthConstraint extends BaseConstraint {
	/**
	 * 长度校验时的控件类型集合
	 */
	private static final EnumSet<ControlType> LENGTH_CHECK_TYPES = createCheckCtrlSet();
	/**
	 * 提示信息
	 */
	private final String message;
	private int length;

	public StringLengthConstraint(IFieldInfo field, int length) {
		super(field);
		// A limit of 0 passes this assertion, and then any non-empty value fails checkError.
		AssertKit.isTrue(length >= 0, String.format("字段标识为[%s]配置的"
				+ "\"最大长度校验\"中最大长度参数的值必须大于等于0，现在值为%d",
				field.getNickName(), length));
		this.length = length;
		this.message = String.format("%s的长度不能大于%d", field.getDisplayName(),
				length);
	}

	/**
	 * 构造作为长度校验的控件类型集合
	 * 
	 * @return
	 */
	private static EnumSet<ControlType> createCheckCtrlSet() {
		// These are control types that allow a length check in addition to those accepted by
		// MetaDataUtil.isEmptyCtrl.
		EnumSet<ControlType> set = EnumSet.of(ControlType.CheckBoxList,
				ControlType.RadioGroup, ControlType.Combo, ControlType.Label,
				ControlType.MultipleCombo);
		return set;
	}

	/**
	 * 判断字段是否支持长度校验
	 * 
	 * @param type
	 * @param length
	 * @param ct
	 * @return
	 */
	public static boolean isSupportLengthConstraint(DbDataType type,
			int length, ControlType ct) {
		// Upload and Signature are always excluded. Otherwise the type must be String and the
		// length positive. Example: (String, 50, Combo) gives true, while (String, 0, Combo) gives
		// false.
		return ct == ControlType.Upload || ct == ControlType.Signature ? false
				: type == DbDataType.String 
						&& length > 0 
						&& (MetaDataUtil.isEmptyCtrl(ct) 
								|| LENGTH_CHECK_TYPES.contains(ct));
	}

	public final int getLength() {
		return this.length;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int dataIndex, Object... values) {
		if (StringKit.isEmpty(value))
			return null;
		// Compares value.length(), a count of UTF-16 chars. With a limit of 5, "abcdef" (6) fails
		// and "abcde" passes. Empty input was already skipped above.
		return value.length() > this.length ? this.createErrorObject(message)
				: null;
	}

	@Override
	public String toString() {
		return String.format("[%s]的长度不能超过%d" + "的约束", this.getField()
				.getDisplayName(), this.length);
	}
}
