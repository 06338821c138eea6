package com.valrerio.creater.data;

import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.MetaDataField;

/**
* @description: 上传字段处理器
*/

public interface IUploadProcessor {

	/**
	 * Tells whether value counts as empty for this upload field, reading other values through
	 * provider if needed.
	 */
	boolean isEmpty(Object value, MetaDataField field, IFieldValueProvider provider);


	/**
	 * Loads the stored upload data of field through executor and works it into wrapper.
	 */
	void loadUploadData(IDbDataSource executor, IFieldUpload field, IFieldValueAccessor wrapper);

	/**
	 * 上传处理
	 * @param executor 执行器
	 * @param field 字段，包含上传配置信息
	 * @param wrapper 输入数据
	 * @param updateKind 当前操作类型
	 * @return 处理后字段值
	 */
	Object process(IDbDataSource executor, IFieldUpload field, IFieldValueAccessor wrapper, UpdateKind updateKind);

	/**
	 * 加载上传数据（显示）
	 * @param field 字段，包含上传配置信息
	 * @param wrapper 输入数据
	 */
	UploadInfoList display(IFieldUpload field, IFieldValueProvider wrapper, UploadInfoList value);

	/**
	 * 加载上传数据，跟loadUploadData的区别是这个会有一些加工动作
	 * @param field 字段，包含上传配置信息
	 * @param wrapper 输入数据
	 */
	UploadInfoList preview(IFieldUpload field, IFieldValueProvider wrapper, UploadInfoList list);

	/**
	 * 创建上传数据对象
	 * @param field 字段，包含上传配置信息
	 * @param wrapper 输入数据
	 * @return 上传数据对象
	 */
	UploadInfoList createValue(IFieldUpload field, IFieldValueProvider wrapper);

	/**
	 * 获取Value查询字段名称列表
	 * @param context 数据库执行器上下文
	 * @param field 字段，包含上传配置信息
	 * @param fieldInfoIndexer 字段信息索引
	 * @return 查询字段名称列表
	 */
	Iterable<String> getListSelectFields(DbContext context, IFieldUpload field, IFieldInfoIndexer fieldInfoIndexer);

	/**
	 * 销毁临时文件
	 */
	void destroyTemp();

	/**
	 * 获取文件存储类型
	 */
	AttachmentStorageTypeEnum getStorageType();


	/**
	 * 直接调此方法上传文件
	 */
	UploadInfo uploadDirectly(String appId, IObjectUpload objectUpload);


	/**
	 * 对视频文件特殊处理
	 * */
	void buildVideoDisplayUrl(UploadInfo uploadInfo);
}
