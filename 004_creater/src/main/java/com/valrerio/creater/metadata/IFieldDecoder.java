package com.valrerio.creater.metadata;

/**
 * 字段解码器
 */
public interface IFieldDecoder {
	/**
	 * 解码附加信息列表
	 * 
	 * @return 集合
	 */
	Iterable<DecoderAdditionInfo> getAdditions();

	/**
	 * 是否更新辅助字段
	 * 
	 * @return true表示是，false表示否
	 */
	boolean additionWhenUpdate();

	/**
	 * Name under which this decoder is registered.
	 */
	public String getRegName();
	
	/**
	 * 解码类型
	 * 
	 * @return 解码类型，与ControlType有所区别
	 */
	DecoderType getType();
}
