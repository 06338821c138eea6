/*
 * A simple field description that can be built from configuration, copied from another IFieldInfo,
 * or made from a field name with an optional nick name and type. Constructors taking a field name
 * require non-empty names and mark the field readable and writable. A missing nick name from
 * configuration is derived from the field name in onReadObject. Identity rests on the nick name
 * alone: equals and hashCode compare only that value.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Objects;
import com.google.common.base.Strings;

import java.io.Serializable;

/**
 * 字段属性简单实现类，只包含字段名称和字段类型属性，便于从配置文件中迅速IoC到业务模块中
 */
public class FieldItem implements IFieldInfo, IRegName, IReadObjectCallback, Serializable {
	@SimpleAttribute(access = AccessMode.Method)
	private String nickName;
	@TextContent(access = AccessMode.Method)
	private String fieldName;
	/**
	 * When the attribute is absent the type defaults to String.
	 */
	@SimpleAttribute(defaultValue = "String")
	private DbDataType dataType;
	@SimpleAttribute(access = AccessMode.Method)
	private boolean readAble;
	@SimpleAttribute(access = AccessMode.Method)
	private boolean writeAble;

	/**
	 * Leaves names and type null and both flags false; nickName must be set before hashCode or
	 * equals, which dereference it.
	 */
	public FieldItem() {
	}

	/**
	 * 从另一个实例创建FieldItem对象
	 * 
	 * @param fieldInfo
	 *            拷贝的源数据
	 */
	public FieldItem(IFieldInfo fieldInfo) {
		// Copies five properties only; key and auto-increment are not copied, because this class
		// reports both as false while KeyFieldItem overrides isKey.
		AssertKit.notNull(fieldInfo);
		this.fieldName = fieldInfo.getFieldName();
		this.nickName = fieldInfo.getNickName();
		this.dataType = fieldInfo.getDataType();
		this.readAble = fieldInfo.isReadAble();
		this.writeAble = fieldInfo.isWriteAble();
	}

	/**
	 * 使用字段名创建一个FieldItem对象
	 *
	 * @param fieldName
	 *            字段名称
	 */
	public FieldItem(String fieldName) {
		this(fieldName, DbDataType.String);
	}

	/**
	 * 使用字段名和字段类型创建一个FieldItem对象
	 *
	 * @param fieldName
	 *            字段名称
	 * @param dataType
	 *            字段类型，参考DbDataType
	 */
	public FieldItem(String fieldName, DbDataType dataType) {
		// The nick name is derived from the field name, so new FieldItem(name) gets type String
		// and the derived nick name.
		this(fieldName, StringUtil.getNickName(fieldName), dataType);
	}

	/**
	 * 使用字段名和字段类型创建一个FieldItem对象
	 *
	 * @param fieldName
	 *            字段名称
	 * @param nickName
	 *            字段内部注册名
	 * @param dataType
	 *            字段类型，参考DbDataType
	 */
	public FieldItem(String fieldName, String nickName, DbDataType dataType) {
		// Both names must be non-empty here, so a derived nick name that comes out empty fails at
		// this point too.
		AssertKit.notEmpty(fieldName);
		AssertKit.notEmpty(nickName);
		this.fieldName = fieldName;
		this.nickName = nickName;
		this.dataType = dataType;
		this.readAble = true;
		this.writeAble = true;
	}

	/**
	 * 简单属性静态转换方法
	 * 
	 * @param fieldName
	 *            字段名称
	 */
	public final static FieldItem toFieldItem(String fieldName) {
		// Returns null for a null or empty name instead of reaching the constructor's non-empty
		// assertion.
		if (Strings.isNullOrEmpty(fieldName))
			return null;
		return new FieldItem(fieldName);
	}

	/**
	 * 实现接口IReadObjectCallback的成员，读取完成后回调，此时处理NickName属性，如果未提供，
	 * 将根据FieldName生成NickName属性值。
	 */
	@Override
	public final void onReadObject() {
		if (Strings.isNullOrEmpty(this.nickName))
			this.nickName = StringUtil.getNickName(this.fieldName);
	}

	public String getRegName() {
		return this.nickName;
	}

	@Override
	public final DbDataType getDataType() {
		return dataType;
	}

	protected final void setDataType(DbDataType dataType) {
		this.dataType = dataType;
	}

	@Override
	public String getDisplayName() {
		return this.fieldName;
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}

	protected void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	@Override
	public String getNickName() {
		return nickName;
	}

	protected void setNickName(String value) {
		this.nickName = value;
	}

	@Override
	public final boolean isAutoInc() {
		return false;
	}

	@Override
	public boolean isKey() {
		return false;
	}

	@Override
	public int hashCode() {
		// Consistent with equals, which also compares nick names only; two items with the same
		// nick name but different field names are equal.
		return this.nickName.hashCode();
	}

	@Override
	public boolean isReadAble() {
		return this.readAble;
	}

	@Override
	public boolean isWriteAble() {
		return this.writeAble;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof FieldItem) {
			FieldItem fieldInfo = (FieldItem) obj;
			if (Objects.equal(fieldInfo, null))
				return false;
			// Any FieldItem subclass matches too, so a KeyFieldItem and a FieldItem with the same
			// nick name compare equal.
			return this.nickName.equals(fieldInfo.getNickName());
		}
		return false;
	}

	/**
	 * 字符串方式显示实例内容
	 */
	@Override
	public final String toString() {
		// Falls back to Object.toString while the nick name is unset, for example right after the
		// no-argument constructor.
		if (nickName == null)
			return super.toString();

		return String.format("[%s, %s]", this.nickName, this.dataType);
	}
}
