package com.valrerio.creater.metadata;

/**
 * 支持元数据的类库实现此接口
 */
public interface ISupportMetaData {
	/**
	 * 是否使用元数据
	 * 
	 * @param pageStyle
	 *            页面类型
	 * @return true/false
	 */
	boolean canUseMetaData(IPageStyle pageStyle);

	/**
	 * 设置字段元数据： 支持不同页面状态的字段元数据访问
	 *
	 * @param pageStyle
	 *            页面状态
	 * @param fieldMetaData
	 *            表结构元数据
	 */
	void setMetaData(IPageStyle pageStyle, IMetaData fieldMetaData);
}
