/*
 * Collects name/value pairs into a map and applies the output mode's ignore-empty rule on each
 * add. A nested builder is stored as its live data map. createBuilder makes a fresh builder with
 * the same mode for that nesting.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.DictionaryOutput;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

import java.util.Collection;
import java.util.HashMap;

public final class DictionaryBuilder
{
	private final HashMap<String, Object> data;
	private final DictionaryOutput output;

	public DictionaryBuilder(DictionaryOutput output)
	{
		// A null output falls back to DictionaryOutput.Default.
		if (output != null)
			this.output = output;
		else
			this.output = DictionaryOutput.Default;

		data = new HashMap<String, Object>();
	}

	/**
	 *  数据。
	 */
	public final HashMap<String, Object> getData()
	{
		// Returns the live map, so changes made through it show in the builder.
		return data;
	}

	/**
	 *  输出模式。
	 */
	public final DictionaryOutput getOutput()
	{
		return output;
	}

	/**
	 *  添加数据。
	 * @param name 名称。
	 * @param value 值。
	 */
	public final void add(String name, String value)
	{
		AssertKit.notEmpty(name);

		if (output.isIgnoreEmpty())
		{
			// With ignore-empty on, both null and "" are dropped.
			if (Strings.isNullOrEmpty(value) == false)
				data.put(name, value);
		}
		else
			data.put(name, value);
	}

	/**
	 *  添加数据。
	 * @param name  名称。
	 * @param value 值。
	 */
	public final void add(String name, Collection<?> value)
	{
		AssertKit.notEmpty(name);

		if (output.isIgnoreEmpty())
		{
			// Only null is dropped here, so an empty collection is still stored.
			if (value != null)
				data.put(name, value);
		}
		else
			data.put(name, value);
	}

	/**
	 *  添加数据。
	 * @param name 名称。
	 * @param builder 提供数据的构建器。
	 */
	public final void add(String name , DictionaryBuilder builder)
	{
		AssertKit.notEmpty(name);
		AssertKit.notNull(builder);

		if (output.isIgnoreEmpty())
		{
			// An empty nested builder is skipped. A non-empty one is stored by reference, so
			// entries added to it later still appear.
			if (builder.getData().size() != 0)
			{
				data.put(name, builder.getData());
			}
		}
		else
		{
			data.put(name, builder.getData());
		}
	}

	/**
	 *  创建一个当前构造器复制。
	 * @return 当前构建器的复制。
	 */
	public final DictionaryBuilder createBuilder()
	{
		// Carries over only the output mode, not the data.
		return new DictionaryBuilder(output);
	}
}
