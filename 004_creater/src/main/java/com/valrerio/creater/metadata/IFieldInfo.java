package com.valrerio.creater.metadata;

/**
 * 字段属性，只包含字段名称和字段类型等基本属性
 */
public interface IFieldInfo {
	/**
	 * 字段类型，参考DbDataType
	 * 
	 * @return DbDataType
	 */
	DbDataType getDataType();

	/**
	 * 字段显示名
	 * 
	 * @return 名称值
	 */
	String getDisplayName();

	/**
	 * 字段名称
	 * 
	 * @return 字段名称
	 */
	String getFieldName();

	/**
	 * 字段是否为自增长字段
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isAutoInc();

	/**
	 * 是否为业务主键
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isKey();

	/**
	 * 字段内部注册名
	 * 
	 * @return 字段内部注册名
	 */
	String getNickName();

	/**
	 * 是否可以更新此字段值
	 *
	 * @return true表示是，false表示否
	 */
	boolean isWriteAble();

	/**
	 * 是否可以读取此字段值
	 * 
	 * @return true表示是，false表示否
	 */
	boolean isReadAble();
}
