/*
 * Validates that a non-empty text value is a number that fits the double range, for fields typed
 * Double or Money. checkError skips empty values, runs overflowCheck, and turns whatever it throws
 * into a FieldErrorInfo. Text that will not parse, text that is out of range, and any other
 * failure each get their own message. For other data types only the BigDecimal parse is applied.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.NumberKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.internal.DataSetExceptionBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.math.BigDecimal;

/**
 * 浮点类型约束,Double,Money
 * 
 * <p>
 * 
 * @see com.valrerio.creater.data.constraint.BaseConstraint
 * 
 */
public class DoubleConstraint extends BaseConstraint {
	private final String message;

	/**
	 * The bounds span plus and minus the largest finite double. They are held as BigDecimal so a
	 * value like 1e400, which BigDecimal parses but a double cannot hold, can still be compared.
	 */
	private static final BigDecimal DOUBLE_MAX = new BigDecimal(Double.MAX_VALUE);// 最大值
	private static final BigDecimal DOUBLE_MIN = new BigDecimal(-1.7976931348623157E308);// 最小值

	public DoubleConstraint(IFieldInfo field) {
		super(field);
		this.setFirstCheck(true);
		this.message = field.getDisplayName() + "必须是浮点类型";
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String columnValue, int rowIndex, Object... data) {
		if (Strings.isNullOrEmpty(columnValue)) {
			return null;
		}

		try {
			// 溢出校验
			overflowCheck(columnValue, this.getField());
			return null;
		} catch (NumberFormatException e) {
			return createErrorObject(columnValue + "无法转换为" + DataSetExceptionBuilder.transTypeName(getField().getDataType())
					+ "类型的数据:" + e.getMessage());
			// 超出范围信息，抛出，不需要组装
		} catch (IllegalArgumentException e) {
			return createErrorObject(e.getMessage());
			// 其他特殊错误默认显示该字段约束错误信息
		} catch (Exception e) {
			return createErrorObject(message);
		}

	}

	private void overflowCheck(String value, IFieldInfo field) {
		// 非数字时抛出NumberFormatException
		BigDecimal dataValue = new BigDecimal(value);
		switch (field.getDataType()) {
		case Double:
		case Money:
			if (NumberKit.isGreater(dataValue, DOUBLE_MAX)) {
				throw new IllegalArgumentException(field.getDisplayName() + "超过当前数据类型的最大值");
			}
			if (NumberKit.isGreater(DOUBLE_MIN, dataValue)) {
				throw new IllegalArgumentException(field.getDisplayName() + "小于当前数据类型的最小值");
			}

			// This line is reached only for values within range; for example, "12.5" passes both
			// bounds and parses here.
			Double.parseDouble(value);

			break;

		default:
			break;
		}
	}

	@Override
	public String toString() {
		return String.format("[%s]的值必须是浮点类型的约束", this.getField().getDisplayName());
	}

}
