/*
 * Caches EasySearch objects by registration name so each is built only once per list. Each entry
 * is kept in an EasySearchContainer, which also supplies the multiple-selection variant on demand.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.metadata.ControlType;

import java.util.HashMap;

/**
 * 建立缓存, 优化显示速度
 * 
 * 
 */
public final class EasySearchList {

	/**
	 * 构造函数
	 */
	public EasySearchList() {

	}

	private final HashMap<String, EasySearchContainer> data = new HashMap<>();

	/**
	 * 添加进去
	 * 
	 * @param regName
	 * @param easySearch
	 */
	public void add(String regName, final EasySearch easySearch) {
		DataNewDebug.assertArgumentNullOrEmpty(regName, "regName", this);
		DataNewDebug.assertArgumentNull(easySearch, "easySearch", this);
		// The first registration wins. A second add with the same regName is ignored, keeping the
		// existing container and any wrapper it has built.
		if (!data.containsKey(regName)) {
			data.put(regName, new EasySearchContainer(easySearch));
		}
	}

	/**
	 * 获取回来
	 * 
	 * @param regName
	 * @param ctrlType
	 * @return
	 */

	public EasySearch getEasySearch(String regName, final ControlType ctrlType) {
		DataNewDebug.assertArgumentNullOrEmpty(regName, "regName", this);
		EasySearchContainer result = data.get(regName);
		// An unregistered name gives null.
		return result == null ? null : result.getEasySearch(ctrlType);
	}

	/**
	 * 是否包含
	 * 
	 * @param regName
	 * @return
	 */
	public boolean containsKey(String regName) {
		DataNewDebug.assertArgumentNullOrEmpty(regName, "regName", this);
		return data.containsKey(regName);
	}

	/**
	 * 清空
	 */
	public void clear() {
		// All entries are dropped, so lookups return null until names are added again.
		data.clear();
	}

}
