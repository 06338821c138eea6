/*
 * Requires a non-empty value to have exactly the configured length, counted as Java String length;
 * empty or null values pass.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 字段数据长度校验
 * <p>
 * <pre>
 * 数据长度必须等于构造时指定的长度
 * </pre>
 * 
 * 
 */
public class FixLengthConstraint extends BaseConstraint {

	private int length;
	private final String message;
	
	public FixLengthConstraint(IFieldInfo field, int length) {
		super(field);
		this.length = length;
		// A length of zero or less fails construction.
		AssertKit.isTrue(length>0, "length", String.format("字段标识为[%s]配置的\"指定长度校验\"中指定长度参数的值必须大于0，现在值为%d", field.getNickName(),length));
		// The message is prepared once and shared by every failing row.
		this.message = String.format("%s的长度必须等于%d", field.getDisplayName(), length);
	}
	
	public final int getLength() {
		return length;
	}


	@Override
	protected FieldErrorInfo checkError(IInputData inputData , String columnValue,int rowIndex, Object... data) {
		if (Strings.isNullOrEmpty(columnValue)) {
			return null;
		}
		
		// For example, with length 6, "12345" and "1234567" fail and "123456" passes.
		if(this.length!=columnValue.length()){
			return createErrorObject(this.message);
		}
		return null;
	}

	@Override
	public String toString(){
		return String.format("[%s]的长度必须是%s的约束", this.getField().getDisplayName(), this.length);
	}
}
