/*
 * Wraps a decoder item together with the pinyin header that PinYinUtil gives for the item's name,
 * and exposes the item's reg name.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IRegName;
import com.valrerio.creater.data.PinYinUtil;
import com.valrerio.creater.decoder.IDecoderItem;

public class EasySearchDataItem<T extends IDecoderItem & IRegName> implements IRegName {
	private final T item;
	private String pinyin;
	public EasySearchDataItem(T item) {
		DataNewDebug.assertArgumentNull(item, "item", null);
		this.item = item;
		// The pinyin is computed once here, so a later change to the item's name is not reflected
		// in it.
		this.pinyin = PinYinUtil.getPyHeader(getItem().getName(), "");
	}

	public final String getPinyin() {
		return this.pinyin;
	}

	@Override
	public String getRegName() {
		return this.item.getRegName();
	}

	public T getItem() {
		return this.item;
	}
}
