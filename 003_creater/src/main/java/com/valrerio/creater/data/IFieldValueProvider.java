package com.valrerio.creater.data;

import com.valrerio.creater.decoder.IDecoderItem;

/// <summary>
/// 输出内容接口
/// 序列化时需要注意，只读属性，不能进行序列化、反序列化属性，否则，会在写入、读入时引发异常
/// </summary>
public interface IFieldValueProvider {
	/**
	 * Declared beside getValue so callers can test the whole record before reading single fields.
	 */
	boolean isEmpty();
	/// <summary>
	/// 获取字段的值
	/// </summary>
	/// <param name="fieldId">字段ID</param>
	Object getValue(String fieldId);
	/// <summary>
	/// 普通栏位对应的代码表
	/// </summary>
	Iterable<IDecoderItem> getCodeTable(String fieldId);
}
