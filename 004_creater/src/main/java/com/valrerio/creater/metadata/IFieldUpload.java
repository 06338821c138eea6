package com.valrerio.creater.metadata;

/**
 * 字段上传信息
 */
public interface IFieldUpload {
	/**
	 * 内容字段
	 * 
	 * @return 内容字段名称
	 */
	String getContentField();

	/**
	 * 文件名称记录字段
	 * 
	 * @return 文件名称字段名称
	 */
	String getFileNameField();

	/**
	 * 内容类型记录字段
	 * 
	 * @return 内容类型字段名称
	 */
	String getMimeTypeField();

	/**
	 * 内容逻辑地址字段
	 * 
	 * @return 内容逻辑地址字段名称
	 */
	String getServerPathField();

	/**
	 * 文件大小记录字段
	 * 
	 * @return 文件大小字段名称
	 */
	String getSizeField();

	/**
	 * 最大文件长度
	 * 
	 * @return 最大文件长度
	 */
	long getMaxSize();

	/**
	 * 允许的扩展名
	 * 
	 * @return 扩展名
	 */
	String getFileExt();

	/**
	 * 自定义处理插件
	 * 
	 * @return 处理插件实例
	 */
	Object getProcessor();

	/**
	 * 是否支持多文件上传
	 * 
	 * @return true表示支持，false表示不支持
	 */
	boolean isSupportMultipleUpload();

	/**
	 * 多文件上传最大个数
	 * 
	 * @return 数量的整数值
	 */
	int getMaxUploadCount();
}
