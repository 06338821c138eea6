package com.valrerio.creater.metadata;

/**
 * 主键字段属性描述
 */
public class KeyFieldItem extends FieldItem {
	/**
	 * Used when reading from configuration, and by subclasses. Key-ness needs no stored state.
	 */
	protected KeyFieldItem() {
	}

	/**
	 * 使用字段名创建一个KeyFieldItem对象
	 * 
	 * @param name
	 *            字段名称
	 */
	public KeyFieldItem(String name) {
		super(name);
	}

	/**
	 * 使用字段名称和字段数据类型创建一个KeyFieldItem对象
	 * 
	 * @param name
	 *            字段名称
	 * @param dataType
	 *            DbDataType
	 */
	public KeyFieldItem(String name, DbDataType dataType) {
		super(name, dataType);
	}

	/**
	 * 使用字段名称,字段内部使用名称和字段数据类型创建一个KeyFieldItem对象
	 * 
	 * @param fieldName
	 *            字段名称
	 * @param nickName
	 *            字段内部使用名称
	 * @param dataType
	 *            DbDataType
	 */
	public KeyFieldItem(String fieldName, String nickName, DbDataType dataType) {
		super(fieldName, nickName, dataType);
	}

	/**
	 * 使用IFieldInfo实例创建一个KeyFieldItem对象
	 * 
	 * @param fieldInfo
	 *            IFieldInfo实例
	 */
	public KeyFieldItem(IFieldInfo fieldInfo) {
		// The result is always a key, whether or not the source reports isKey.
		super(fieldInfo);
	}

	/**
	 * 该字段为关键字段
	 */
	@Override
	public boolean isKey() {
		// This is the only difference from FieldItem. isAutoInc stays false because FieldItem
		// declares it final.
		return true;
	}
}
