/*
 * Ordered list of CodeItem entries that converts to JSON and back through ObjectUtil, driven by
 * the @ObjectElement mapping on the list.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 多选的数据解码类<br>
 * 保存多个CodeItem，可与Json相互转换
 */
public final class MultipleDecoderData implements Iterable<CodeItem> {
	@ObjectElement(objectType=CodeItem.class, isMultiple=true, useConstructor=true, collectionType=ArrayList.class)
	private List<CodeItem> data = new ArrayList<CodeItem>();
	
	/**
	 * Null items are skipped; a CodeItem is stored as is, and any other IDecoderItem is wrapped in
	 * a new CodeItem.
	 */
	public final void addItem(IDecoderItem item) {
		if (item == null)
			return;
		CodeItem codeItem;
		if (item instanceof CodeItem) {
			codeItem = (CodeItem)item;
		} else {
			codeItem = new CodeItem(item); 
		}
		data.add(codeItem);
	}
	
	public final String toJson() {
		String json = ObjectUtil.writeJson(this);
		return json;
	}
	
	/**
	 * Null or empty JSON gives an empty instance instead of failing.
	 */
	public static MultipleDecoderData readFromString(String json) {
		MultipleDecoderData obj = new MultipleDecoderData();
		if (!Strings.isNullOrEmpty(json)) {
			ObjectUtil.readJson(obj, json);
		} 
		return obj;
	}

	@Override
	public Iterator<CodeItem> iterator() {
		return data.iterator();
	}
}
