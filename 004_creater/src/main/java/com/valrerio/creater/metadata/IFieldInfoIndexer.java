package com.valrerio.creater.metadata;

/**
 * 字段属性类简要索引器
 */
public interface IFieldInfoIndexer {
	/**
	 * 根据字段内部注册名称获取字段
	 *
	 * @param nickName
	 *            字段内部注册名称
	 * @return 返回相应的字段数据结构IFieldInfo实例
	 */
	IFieldInfo getItem(String nickName);
}
