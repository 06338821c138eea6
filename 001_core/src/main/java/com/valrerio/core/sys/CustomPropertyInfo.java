/*
 * Pairs a custom data type with the named attribute that stores its values in XML, plus an
 * optional type converter. The constructor rejects a null type or attribute. It also rejects any
 * attribute that is not a SimpleElementAttribute, BaseDictionaryAttribute or
 * ObjectElementAttribute.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

/// <summary>
/// 自定义属性信息。
/// 为在XML中存储自定义数据类型提供支持.
/// 这里提到的attribute都指的是NamedAttribute.
/// </summary>
final public class CustomPropertyInfo {
	public CustomPropertyInfo(Class<?> dataType, NamedAttribute<?> attribute) {
		AssertKit.notNull(dataType);
		AssertKit.notNull(attribute);
		AssertKit
				.isTrue(
						attribute instanceof SimpleElementAttribute
								|| attribute instanceof BaseDictionaryAttribute
								|| attribute instanceof ObjectElementAttribute,
						String.format(
								"attribute必须是ElementAttribute或者DictionaryAttribute,现在的attribute是%s",
								attribute.getClass()));
		this.dataType = dataType;
		this.attribute = attribute;
	}

	/**
	 * The converter may be null here. Unlike the type and attribute, it can also be replaced later
	 * through setConverter.
	 */
	public CustomPropertyInfo(Class<?> dataType, NamedAttribute<?> attribute,
			ITypeConverter converter) {
		this(dataType, attribute);
		this.converter = converter;
	}

	/// <summary>
	/// 获取自定义数据类型。
	/// </summary>
	public final Class<?> getDataType() {
		return dataType;
	}

	/// <summary>
	/// 专项存储自定义数据的节点。
	/// </summary>
	public final NamedAttribute<?> getAttribute() {
		return attribute;
	}

	/// <summary>
	/// 获取自定义数据类型转换器。
	/// </summary>
	public final ITypeConverter getConverter() {
		return converter;
	}

	public final void setConverter(ITypeConverter value) {
		converter = value;
	}

	private Class<?> dataType;
	private NamedAttribute<?> attribute;
	private ITypeConverter converter;
}
