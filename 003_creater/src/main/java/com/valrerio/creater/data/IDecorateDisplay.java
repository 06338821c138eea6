package com.valrerio.creater.data;

import com.valrerio.creater.metadata.MetaDataField;

/**
 * Same as IDisplay.displayValue, but the field identifier is also passed as a separate argument.
 */
public interface IDecorateDisplay {
	/**
	 * 根据提供的FieldID、值，按照指定输出内容，输出字符串
	 * @param value 内容
	 * @param field 对象
	 * @param fieldValues 整条记录
	 * @param fieldID 字段标识
	 * @return 输出字符串
	 */
	String displayValue(Object value,MetaDataField field,IFieldValueProvider fieldValues,String fieldID);
}
