package com.valrerio.creater.data;

/// <summary>
/// 接收输入内容接口
/// 序列化时需要注意，只读属性，不能进行序列化、反序列化属性，否则，会在写入、读入时引发异常
/// </summary>
public interface IFieldValueAccessor extends IFieldValueProvider {
	/**
	 * Read by field id, like getValue; implementers return the field's origin value.
	 */
	Object getOriginValue(String fieldId);
	/// <summary>
    /// 设置字段值
    /// </summary>
    /// <param name="fieldId">字段ID</param>
    /// <param name="value">填充的对象</param>
    void setValue(String fieldId, Object value);

}
