/*
 * Case-insensitive lookup from name to constant for an enum type, built once in the constructor
 * from Enum.name() values. The first declared constant is kept as a default.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.toolkit.AssertKit;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 *  枚举数据。
 */

@AlwaysCache
public final class EnumData
{
	/// <summary>
	/// 枚举字段名称，字段值 的集合。
	/// </summary>
	private HashMap<String, Object> enumValues;

	/// <summary>
	/// 枚举的类型。
	/// </summary>
	private Class<?> enumType;

	/// <summary>
	/// 第一个值。
	/// </summary>
	private Object firstValue;

	public EnumData(Class<?> enumType)
	{
		this.enumType = enumType;

		Object[] values = enumType.getEnumConstants();
		// An enum with no constants is rejected, so firstValue is always set.
		AssertKit.isTrue(values.length > 0, MessageFormat.format("枚举类型{0}的成员至少应该有一个", enumType));

		this.firstValue = values[0];

		this.enumValues = new HashMap<String, Object>(values.length);

		for (Object value : values)
		{
			String name = ((Enum<?>)value).name();
			// Example: a constant RED is stored under "red", so getValue("Red") and
			// getValue("RED") both find it.
			this.enumValues.put(name.toLowerCase(), value);

		}
	}

	public final Object getFirstValue()
	{
		return firstValue;
	}

	public final Object getValue(String value)
	{
		Object result = enumValues.get(value.toLowerCase());
		// An unknown name throws UnsupportedOperationException, whose message names both the type
		// and the input.
		if (result == null)
			throw new UnsupportedOperationException(String.format("类型%s中不存在%s的定义", enumType, value));
		return result;
	}
}
