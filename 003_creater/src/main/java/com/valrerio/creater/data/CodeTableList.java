/*
 * Keeps code tables in a map keyed by registration name, each wrapped in an
 * InternalCodeTableContainer. add stores a table once per name. getCodeTable asks the container
 * for the table suited to a control type, while getFilledCodeTable and createIterable use the
 * container's stored table as it is. add, getCodeTable and containsKey assert their name argument.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.impl.InternalCodeTableContainer;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.metadata.ControlType;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.HashMap;

/**
 * 解码对象列表.
 */
public final class CodeTableList {
	/**
	 * 创建解码对象列表.
	 * 
	 */
	public CodeTableList() {
	}

	/**
	 * 数据.
	 */
	private final HashMap<String, InternalCodeTableContainer> data = new HashMap<String, InternalCodeTableContainer>();

	/**
	 * 添加CodeTable.
	 * 
	 * @param regName
	 *            CodeTable的名称
	 * @param codeTable
	 *            解码对象
	 */
	public final void add(String regName, CodeTable codeTable) {
		DataNewDebug.assertArgumentNullOrEmpty(regName, "regName", this);
		DataNewDebug.assertArgumentNull(codeTable, "codeTable", this);

		// The first table added under a name wins; a later add with the same name is ignored
		// without any error.
		if (!data.containsKey(regName)) {
			data.put(regName, new InternalCodeTableContainer(codeTable));
		}
	}

	/**
	 * 获取解码数据表.
	 * 
	 * @param regName
	 *            解码数据表名称
	 * @param ctrlType
	 *            控件名称
	 * @return 解码数据表
	 */
	public final CodeTable getCodeTable(String regName, ControlType ctrlType) {
		DataNewDebug.assertArgumentNullOrEmpty(regName, "regName", this);

		InternalCodeTableContainer result = data.get(regName);
		// An unknown name gives null; otherwise the container chooses the table for the given
		// control type.
		return (result == null) ? null : result.getCodeTable(ctrlType);
	}

	/**
	 * 创建迭代器.
	 * 
	 * @return 迭代器.
	 */
	public final Iterable<CodeTable> createIterable() {
		// The result is a lazy view over the map's live values, so it reflects later add and clear
		// calls.
		return Iterables.transform(data.values(),
				new Function<InternalCodeTableContainer, CodeTable>() {
					@Override
					public CodeTable apply(InternalCodeTableContainer input) {
						return input.getCodeTable();
					}
				});
	}

	/**
	 * 得到CodeTable.
	 * 
	 * @param regName
	 *            CodeTable的名称
	 * @return CodeTable
	 */
	public final CodeTable getFilledCodeTable(String regName) {
		// Here the name is not asserted; a null or unknown name just gives null, because add never
		// stores a null key.
		InternalCodeTableContainer result = data.get(regName);
		return (result == null) ? null : result.getCodeTable();
	}

	/**
	 * 是否包含CodeTable.
	 * 
	 * @param regName
	 *            CodeTable的名称.
	 * @return 是否包含CodeTable.
	 */
	public final boolean containsKey(String regName) {
		DataNewDebug.assertArgumentNullOrEmpty(regName, "regName", this);

		return data.containsKey(regName);
	}

	/**
	 * 清空列表.
	 */
	public final void clear() {
		data.clear();
	}
}
