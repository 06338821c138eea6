package com.valrerio.creater.data;

import com.valrerio.creater.metadata.MetaDataField;

/// <summary>
/// 数据显示类接口
/// </summary>
public interface IDisplay {
	/// <summary>
	/// 根据提供的FieldID、值，按照指定输出内容，输出字符串
	/// </summary>
	/// <param name="value">内容</param>
	/// <param name="field">元数据栏位信息</param>
	/// <param name="fieldValues">整条记录</param>
	/// <returns>显示</returns>
	String displayValue(Object value, MetaDataField field,
			IFieldValueProvider fieldValues);
}
