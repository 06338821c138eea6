package com.valrerio.creater.decoder;

/**
 * Turns stored values into IDecoderItem. fill receives the context that implementations use to
 * load or register their data.
 */
public interface IDecoder {
	/**
	 * 填充解码数据
	 * 
	 * @param decodeContext
	 */
	void fill(Object... decodeContext);

	/***
	 * 对值进行解码
	 * 
	 * @param value
	 *            将要被转换的值
	 * @param decodeContext
	 *            解码的上下文
	 */
	IDecoderItem decode(String value, Object... decodeContext);
}
