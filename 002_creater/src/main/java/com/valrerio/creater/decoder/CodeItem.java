/*
 * Holds one code-table entry as a value/name pair with an optional sub-name, registered under its
 * value so a name-keyed list can find it by code. Entries are built either from a value and a name
 * or by copying the value, name and sub-name of another IDecoderItem. There is no per-entry extra
 * data, so getItem always yields null.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.AccessMode;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 代码表项对象，只有键信息，适合不需要使用Data字段等特殊功能的数据
 * 
 * 
 */
public class CodeItem extends BaseCopyConfig<CodeItem> implements IRegName, IDecoderItem {

	/**
	 * 代码的Value值
	 */
	@SimpleAttribute
	protected String value;

	/**
	 * 代码表项的名称
	 */
	@SimpleAttribute
	protected String name;
	/**
	 * 子名称
	 */
	@SimpleAttribute
	protected String subName;

	/**
	 * 指定的显示名称
	 */
	@SimpleAttribute(access = AccessMode.Method)
	protected String displayName;

	/**
	 * Leaves every field null; only subclasses can call it.
	 */
	protected CodeItem() {
	}

	/**
	 * 创建一个新的代码表项对象
	 * 
	 * @param value
	 *            代码的Value值
	 * @param name
	 *            代码表项的名称
	 */
	public CodeItem(String value, String name) {
		// The value must be non-empty, but the name only has to be non-null, so an empty name is
		// accepted.
		AssertKit.notEmpty(value);
		AssertKit.notNull(name);

		this.value = value;
		this.name = name;
	}

	/**
	 * 复制一个新的CodeItem对象
	 * 
	 * @param source
	 *            要复制的源对象
	 */
	public CodeItem(IDecoderItem source) {
		// Only the source is checked; its value and name are copied as they are, and its display
		// name is not copied.
		AssertKit.notNull(source);

		this.value = source.getValue();
		this.name = source.getName();
		this.subName = source.getSubName();

	}

	/**
	 * 获取注册的名称，这里固定为Value
	 * 
	 * @return 注册的名称
	 */
	public String getRegName() {
		// The registration key is the code value, so two items with the same value share one key
		// in a registration list.
		return value;
	}

	/**
	 * 获取代码项的代码值
	 */
	public final String getValue() {
		return value;
	}

	protected final void setValue(String value) {
		this.value = value;
	}

	/**
	 * 获取代码表项的名称
	 */
	public final String getName() {
		return name;
	}

	protected final void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取代码表项的子标签名称
	 */
	public String getSubName() {
		return this.subName;
	}

	/**
	 * 获取这个对象的显示名称
	 */
	public String getDisplayName() {
		// Ignores the displayName field and always answers with the name; setDisplayName does
		// nothing, so the two can't diverge through these methods.
		return name;
	}

	/**
	 * 设置代码的显示名称
	 * 
	 * @param value
	 *            显示的值
	 */
	public void setDisplayName(String value) {
		// 显示名称始终使用名称，这里不做处理
	}

	/**
	 * 获取其子项，这里是一个永远返回空值的Function
	 */
	public String getItem(String name) {
		return null;
	}

	public String toString() {
		return name;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		CodeItem codeItem = (CodeItem) obj;
		// Equality compares all four fields, including displayName, which none of the public
		// methods here read or change.
		return Objects.equals(value, codeItem.value) && Objects.equals(name, codeItem.name)
				&& Objects.equals(subName, codeItem.subName) && Objects.equals(displayName, codeItem.displayName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(value, name, subName, displayName);
	}
}
