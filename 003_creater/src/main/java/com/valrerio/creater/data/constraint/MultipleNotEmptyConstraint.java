/*
 * Fails a row only when this field and every listed other field are all empty, reading the other
 * fields from the DataRow found among the check arguments. Without a DataRow in those arguments
 * the check always passes.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类型的约束对象用于限制多个字段不能同时为空
 */
public class MultipleNotEmptyConstraint extends BaseConstraint {

	private final IFieldInfo[] otherFields;

	private final String message;

	private final String fields;

	public MultipleNotEmptyConstraint(IFieldInfo field, IFieldInfo... otherFields) {
		super(field);
		// A null varargs array becomes empty, so the constraint then acts like a plain not-empty
		// check on one field.
		this.otherFields = otherFields == null ? new IFieldInfo[0]
				: otherFields;

		StringBuilder builder = new StringBuilder();
		builder.append(field.getDisplayName());
		for (IFieldInfo item : this.otherFields) {
			builder.append(" ").append(item.getDisplayName());
		}
		// Display names joined by spaces, such as "Phone Email", feed both the error message and
		// toString.
		this.fields = builder.toString();

		message = this.fields + "不能同时为空！";
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int position, Object... args) {
		DataRow row = ObjectUtil.queryObject(DataRow.class, args);
		if (row == null) {
			return null;// 因为该类型的约束不需要在提交数据之前进行验证
		}

		// Only non-empty values are collected, so the list size counts the other fields that hold
		// data.
		List<String> otherValues = new ArrayList<String>();
		if (this.otherFields != null) {
			for (IFieldInfo info : otherFields) {
				String itemValue = row.getItem(info.getNickName()).toString();
				if (!Strings.isNullOrEmpty(itemValue)) {
					otherValues.add(itemValue);
				}
			}
		}

		// 如果其它字段都为空，并且当前的这个字段也是空的
		return Strings.isNullOrEmpty(value) && otherValues.size() == 0 ? createErrorObject(message)
				: null;
	}

	@Override
	public String toString() {
		return String.format("%s不能同时为空的约束", fields);
	}
}
