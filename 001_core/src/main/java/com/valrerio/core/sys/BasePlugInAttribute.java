/*
 * Holds the descriptive metadata shared by plugin attributes: author, description, creation date,
 * suffix and registration name. It also derives the name under which a plugin type is registered.
 * Subclasses fill the fields through the protected setters and name their factory through
 * getFactoryName. BasePlugInFactory.add compares that name with its own before registering.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

// 所有对象插件属性的基类，应该同接口IObjectElementAttribute进行比较，
// IObjectElementAttribute是对象插件核心属性的抽象；而对应的属性类则是对该属性的具体实现如XmlObjectElementAttribute和
// BaseObjectElementAttribute以及相应的工厂和它们的注册属性类的关系
public abstract class BasePlugInAttribute implements IRegName, IAuthor {
	// 插件创建者
	private String author;

	@Override
	public final String getAuthor() {
		return this.author;
	}

	// 对象插件描述
	private String description;

	@Override
	public final String getDescription() {
		return this.description;
	}

	// 对象创建日期
	private String createDate;

	public final String getCreateDate() {
		return createDate;
	}

	private String suffix;

	public final String getSuffix() {
		return suffix;
	}

	// 对象注册插件的命名，一般而言为插件类型名称，
	// 对于objectElementAtribute一般是属性ObjectElementAttribute的type值，相应的插件类名
	private String regName;

	public String getRegName() {
		return regName;
	}

	public abstract String getFactoryName();

	protected final void setAuthor(String value) {
		this.author = value;
	}

	protected final void setDescription(String value) {
		this.description = value;
	}

	protected final void setCreateDate(String value) {
		this.createDate = value;
	}

	protected final void setRegName(String value) {
		this.regName = value;
	}

	protected final void setSuffix(String value) {
		this.suffix = value;
	}

	protected String calRegName(String regName) {
		// Strips the suffix once from the end. With suffix "Config", "CacheConfig" becomes "Cache"
		// and "Config" alone becomes an empty string; a name without the suffix is returned
		// unchanged. regName must not be null when a suffix is set.
		if (!Strings.isNullOrEmpty(suffix) && regName.endsWith(suffix)) {
			regName = regName.substring(0, regName.length() - suffix.length());
		}
		return regName;
	}

	/*
	 * 获取RegName的值，如果属性没有设置RegName，则取type的名称最为RegName
	 */
	public final String getRegName(Class<?> type) {
		AssertKit.notNull(type);
		String regName = this.getRegName();
		// An explicit registration name wins over the type; only a null or empty one falls back to
		// the type's simple class name.
		if (Strings.isNullOrEmpty(regName)) {
			String simpleName = type.getSimpleName();
			return calRegName(simpleName);
		} else
			return regName;
	}

	protected BasePlugInAttribute() {
	}

}
