/*
 * Static helpers for rendering field values. One is a null test that also counts DbNull.value as
 * null. Another looks up a decoded display text stored beside a field in a DataRow. The third
 * obtains an IDisplay from its creator and asks it to format a value.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.metadata.MetaDataField;

public class DisplayUtil {

	public static boolean isNull(Object value) {
		if (value == null || value == DbNull.value) {
			return true;
		}
		return false;
	}

	/**
	 * 获取字典显示值
	 * 
	 * @param rowValue
	 * @param fieldName
	 * @return
	 */
	public static Object getRowDecoderValue(Object rowValue, String fieldName) {
		// Null and any non-DataRow value give "". A row is read at column fieldName + "_Name", so
		// field "Status" reads "Status_Name" as a String.
		if (rowValue == null) {
			return "";
		}
		DataRow row = null;
		if (rowValue instanceof DataRow) {
			row = (DataRow) rowValue;
		}
		if (row != null) {
			// 取显示值
			return ObjectUtil.value(
					row.getItem(fieldName + "_Name"),
					String.class);
		} else {
			return "";
		}
	}

	/**
	 * 获取显示的字符
	 * 
	 * @param display
	 *            显示插件
	 * @param value
	 *            数值
	 * @param field
	 *            字段定义
	 * @param fieldValueProvider
	 * @return
	 */

	public static String getDisplayString(
			final IConfigCreator<IDisplay> display, Object value,
			final MetaDataField field, IFieldValueProvider fieldValueProvider) {
		AssertKit.notNull(display);
		AssertKit.notNull(field);
		// display and field must be non-null. A display object is obtained from the creator on
		// every call, and value and provider are passed through unchanged.
		final IDisplay displayObj = display.createObject();
		return displayObj.displayValue(value, field, fieldValueProvider);
	}
}
