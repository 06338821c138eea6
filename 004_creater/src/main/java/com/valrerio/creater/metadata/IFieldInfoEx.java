package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IConfigCreator;

import java.util.List;

/**
 * 字段扩展属性
 */
public interface IFieldInfoEx extends IFieldInfo {
	/**
	 * 字段长度
	 * 
	 * @return 长度值
	 */
	int getLength();

	/**
	 * 是否允许为空白或者null字段
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isEmpty();

	/**
	 * 字段精度
	 * 
	 * @return 精度值
	 */
	int getPrecision();

	/**
	 * 字段类型，比如说是否为计算字段
	 * 
	 * @return FieldKind
	 */
	FieldKind getKind();

	/**
	 * 字段权限属性
	 * 
	 * @return 权限接口
	 */
	IFieldPermission getFieldPermission();

	/**
	 * 计算列表达式，只对计算列有效
	 * 
	 * @return 计算列表达式
	 */
	ICalculateExpression getCalculateExpression();

	/**
	 * 字段布局
	 * 
	 * @return 字段布局接口
	 */
	IFieldLayout getLayout();

	/**
	 * 页面控件
	 * 
	 * @return 控件接口
	 */
	IFieldControl getControl();

	/**
	 * 字段解码器
	 * 
	 * @return 解码器接口
	 */
	IFieldDecoder getDecoder();

	/**
	 * 获取字段某种状态下的解码器
	 * 
	 * @param state
	 *            页面状态
	 * @return 解码器接口
	 */
	IFieldDecoder getDecoder(IPageStyle state);

	/**
	 * 附加解码器信息
	 * 
	 * @return 解码器接口
	 */
	IFieldDecoder getAdditionDecoder();

	/**
	 * 字段附加注册名
	 * 
	 * @return 附加注册名
	 */
	String getAdditionNickName();

	/**
	 * 附加字段的默认值
	 * 
	 * @return 默认值处理
	 */
	IExpression getAdditionDefaultValue();

	/**
	 * 字段上传信息
	 * 
	 * @return 上传接口
	 */
	IFieldUpload getUpload();

	/**
	 * 字段列表细节
	 * 
	 * @return 列表细节接口
	 */
	IFieldListDetail getListDetail();

	/**
	 * 字段编辑配置
	 * 
	 * @return 编辑配置接口
	 */
	IFieldEdit getEdit();

	/**
	 * 查询配置，查询帮助等
	 * 
	 * @return 字段查询接口
	 */
	ISearchStrategy getSearchStrategy();

	/**
	 * 字段类型约束器
	 * 
	 * @return 约束器列表
	 */
	List<IConfigCreator<Object>> getConstraints();

	/**
	 * 字段验证码定义
	 * 
	 * @return 校验机制接口
	 */
	IVerifyCode getVerifyCode();
}
