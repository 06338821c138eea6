package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.ObjectUtil;
import com.google.common.base.Strings;

/**
 *  代表一个代码plug-in单元。
 */
public class CodeRegItem extends BaseRegItem
{
	private final Class<?> regType;

	/**
	 *  初始化<see cref="CodeRegItem"/>实例。
	 * @param regName 注册名称。
	 * @param attribute plug-in注册特性。
	 * @param regType 被注册的类型。
	 */
	public CodeRegItem(String regName, BasePlugInAttribute attribute, Class<?> regType)
	{
		super(regName, attribute);
		this.regType = regType;
	}

	/**
	 *   获取被注册的类型。
	 */
	public final Class<?> getRegType()
	{
		return this.regType;
	}

	/**
	 *  创建该注册类型的实例。
	 * @return 被注册类型的实例
	 */
	@Override
	public Object createInstance()
	{
		// Goes through ObjectUtil.newInstance2, while the overload below passes its arguments to
		// ObjectUtil.newInstance.
		Object result = ObjectUtil.newInstance2(regType);
		return result;
	}

	/**
	 *  使用指定的参数创建该注册类型的实例。
	 * @param args 实例化时用的参数。
	 * @return 被注册类型的实例。
	 */
	@Override
	public Object createInstance(Object... args)
	{
		Object result = ObjectUtil.newInstance(regType, args);
		return result;
	}

	@Override
	public String toString()
	{
		// Without a registration name this falls back to Object's default class@hash text.
		return Strings.isNullOrEmpty(getRegName()) ? super.toString() : String.format("注册名为%s的Code配置单元", getRegName());
	}
}
