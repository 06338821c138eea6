package com.valrerio.creater.metadata;

/**
 * 字段列表细节
 */
public interface IFieldListDetail {
	/**
	 * 自定义排序方式
	 * 
	 * @return 排序字段
	 */
	String getSortField();

	/**
	 * 列表字段是否支持列表编辑
	 * 
	 * @return true表示支持，false表示不支持
	 */
	boolean isSupportListEdit();

	/**
	 * 是否分组头
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isGroupHeader();

	/**
	 * 获取分组信息
	 * 
	 * @return 分组信息接口
	 */
	IGroupInfo getGroupInfo();

	/**
	 * 显示时字段解码器
	 * 
	 * @return 解码器信息接口
	 */
	IFieldDecoder getDisplayDecoder();
}
