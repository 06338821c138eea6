package com.valrerio.creater.data;

import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.IFieldUpload;

/// <summary>
/// UploadProcessor接口
/// </summary>
/// <remarks>该接口的主要作用是在FileUpload不能处理字段值的地方，处理输入和输出的问题</remarks>
public interface IUploadProcessor {

	/// <summary>
	/// 处理的栏位集合
	/// </summary>
	/// <param name="db">数据源对象</param>
	/// <param name="field">需要处理的FileUpload字段对象</param>
	/// <param name="data">Page接收的表单数据</param>
	/// <param name="updateKind">Form处理的状态</param>
	/// <returns>栏位,栏位值集合</returns>

	Object process(IDbDataSource db, IFieldUpload field,
			IFieldValueAccessor data, UpdateKind updateKind);

	/// <summary>
	/// 返回显示的字符串
	/// </summary>
	/// <param name="field">需要创建FileUpload的字段对象</param>
	/// <param name="data">FormData对象</param>
	/// <returns>接收FileUpload发送显示的字符串值</returns>
	String display(IFieldUpload field, IFieldValueProvider data);

	/// <summary>
	/// 创建根据指定的字段对象recordview对象返回一个FileUpload对象
	/// </summary>
	/// <param name="field">需要创建FileUpload的字段</param>
	/// <param name="data">提供数据的接口引用</param>
	/// <returns>创建FileUpload对象</returns>
	UploadInfo createValue(IFieldUpload field, IFieldValueProvider data);
	/// <summary>
	/// 创建FileUpload字段的列表查询字段
	/// </summary>
	/// <param name="db">DbContext对象</param>
	/// <param name="field">文件上传字段</param>
	/// <param name="indexFields">字段列表</param>
	Iterable<String> getListSelectFields(DbContext db, IFieldUpload field,
			IFieldInfoIndexer indexFields);
	
}
