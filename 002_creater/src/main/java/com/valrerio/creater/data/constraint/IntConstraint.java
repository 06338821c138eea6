/*
 * Validates that a non-empty value is an integer within the range of the field's data type. Long,
 * Short and Byte get their own bounds, and any other type is held to int bounds. overflowCheck
 * throws, and checkError maps the exception type to a message. NumberFormatException covers text
 * that is not an integer, IllegalArgumentException carries a ready message for out-of-range
 * values, and anything else gets the fixed field message.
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
 * 整数字符型约束,Long,Integer,Short,Byte(即Java提供的基本整数类型)
 * 
 * <p>
 * 
 * @see com.valrerio.creater.data.constraint.BaseConstraint
 * 
 */
public class IntConstraint extends BaseConstraint {
	private final String message;//约束检查，出现异常时，设置的报错信息
	
	/**
	 * The bounds are held as BigDecimal so that values far beyond long range, like 1e30, can still
	 * be compared instead of failing to parse.
	 */
	private static final BigDecimal LONG_MAX=new BigDecimal(Long.MAX_VALUE);//最大值
	private static final BigDecimal LONG_MIN=new BigDecimal(Long.MIN_VALUE);//最小值
	private static final BigDecimal INT_MAX=new BigDecimal(Integer.MAX_VALUE);//最大值
	private static final BigDecimal INT_MIN=new BigDecimal(Integer.MIN_VALUE);//最小值
	private static final BigDecimal SHORT_MAX=new BigDecimal(Short.MAX_VALUE);//最大值
	private static final BigDecimal SHORT_MIN=new BigDecimal(Short.MIN_VALUE);//最小值
	private static final BigDecimal BYTE_MAX=new BigDecimal(Byte.MAX_VALUE);//最大值
	private static final BigDecimal BYTE_MIN=new BigDecimal(Byte.MIN_VALUE);//最小值

	public IntConstraint(IFieldInfo field) {
		super(field);
		this.setFirstCheck(true);
		this.message = field.getDisplayName() + "必须是整数类型";
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String columnValue, int rowIndex, Object... data) {
		if (Strings.isNullOrEmpty(columnValue)) {
			return null;
		}
		
		try {
			//溢出校验
			overflowCheck(columnValue,this.getField());
			return null;
		} catch (NumberFormatException e) {
			return createErrorObject(columnValue + "无法转换为" + DataSetExceptionBuilder.transTypeName(getField().getDataType())+(e.getMessage()==null?"":":"+e.getMessage()));
		} catch (IllegalArgumentException e){//超出范围信息，抛出，不需要组装
			return createErrorObject(e.getMessage());
		}catch (Exception e) {//其他特殊错误默认显示该字段约束错误信息
			return createErrorObject(message);
		}
	}
	
	private void overflowCheck(String value,IFieldInfo field){
		// 非数字时抛出NumberFormatException
		BigDecimal dataValue = new BigDecimal(value);
		switch (field.getDataType()) {
		// A value like "12.5" lies within bounds, so the parse call below rejects it with
		// NumberFormatException, which is reported as a conversion failure.
		case Long:
			// Range is checked before parsing so that overflow gets a range message. For example,
			// "9223372036854775808" is one past Long.MAX_VALUE and reports exceeding the maximum.
			if(NumberKit.isGreater(dataValue, LONG_MAX)){
				throw new IllegalArgumentException(field.getDisplayName()+"超过当前数据类型的最大值");
			}
			if(NumberKit.isGreater(LONG_MIN,dataValue)){
				throw new IllegalArgumentException(field.getDisplayName()+"小于当前数据类型的最小值");
			}
			// 转换失败会抛异常
			Long.parseLong(value);
			break;
		case Short:
			if(NumberKit.isGreater(dataValue, SHORT_MAX)){
				throw new IllegalArgumentException(field.getDisplayName()+"超过当前数据类型的最大值");
			}
			if(NumberKit.isGreater(SHORT_MIN,dataValue)){
				throw new IllegalArgumentException(field.getDisplayName()+"小于当前数据类型的最小值");
			}
			// 转换失败会抛异常
			Short.parseShort(value);
			break;
		case Byte:
			if(NumberKit.isGreater(dataValue, BYTE_MAX)){
				throw new IllegalArgumentException(field.getDisplayName()+"超过当前数据类型的最大值");
			}
			if(NumberKit.isGreater(BYTE_MIN,dataValue)){
				throw new IllegalArgumentException(field.getDisplayName()+"小于当前数据类型的最小值");
			}
			// 转换失败会抛异常
			Byte.parseByte(value);
			break;
		// Covers Integer and every other data type, including non-integer ones, with int bounds.
		default:
			if(NumberKit.isGreater(dataValue, INT_MAX)){
				throw new IllegalArgumentException(field.getDisplayName()+"超过当前数据类型的最大值");
			}
			if(NumberKit.isGreater(INT_MIN,dataValue)){
				throw new IllegalArgumentException(field.getDisplayName()+"小于当前数据类型的最小值");
			}
			// 转换失败会抛异常
			Integer.parseInt(value);
			break;
			
		}
		
	}

}
