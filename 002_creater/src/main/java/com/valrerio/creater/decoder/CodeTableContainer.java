/*
 * Maps registration names to read-only views of code-table items, so tables filled into it can be
 * looked up again by name.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.toolkit.AssertKit;
import com.google.common.collect.Iterables;

import java.util.HashMap;

/**
 * 代码表的容器，以便于进行快速的代码表查询处理
 * 
 * 
 */
public final class CodeTableContainer {
	/**
	 * 用于保存数据的字典对象
	 */
	private final HashMap<String, Iterable<IDecoderItem>> data = new HashMap<String, Iterable<IDecoderItem>>();

	/**
	 * 向集合中添加指定的代码表对象
	 * 
	 * @param regName
	 *            代码表的注册名
	 * @param items
	 *            代码表的项集合
	 */
	public final void add(String regName, Iterable<? extends IDecoderItem> items) {
		AssertKit.notEmpty(regName);
		AssertKit.notNull(items);

		// The first set added under a name wins, and later adds with the same name are silently
		// ignored. The items are wrapped read-only, not copied, so later changes to the source
		// collection stay visible.
		if (!this.data.containsKey(regName)) {
			this.data.put(regName, Iterables.unmodifiableIterable(items));
		}
	}

	/**
	 * 读取指定注册名的代码表
	 * 
	 * @param regName
	 *            代码表的注册名
	 * @return 代码表对象
	 */
	public final Iterable<IDecoderItem> getItem(String regName) {
		AssertKit.notEmpty(regName);
		// Returns null for a name that was never added.
		return this.data.get(regName);
	}

}
