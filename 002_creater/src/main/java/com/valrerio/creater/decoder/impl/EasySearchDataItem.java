/*
 * Wraps a decoder item and caches the upper-case pinyin initials of its name. The initials are
 * computed once, at construction, and sit next to the item's registration name.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.PinYinUtil;
import com.valrerio.creater.decoder.IDecoderItem;

public class EasySearchDataItem<T extends IDecoderItem & IRegName> implements IRegName {
    private final T item;
    private String pinyin;

    public EasySearchDataItem(T item) {
        AssertKit.notNull(item);
        this.item = item;
        // 拼音首字母用大写：DefaultDataSearch 以大写的搜索文本比较
        pinyin = PinYinUtil.getPyHeader(getItem().getName(), "").toUpperCase();
    }

    public final String getPinyin() {
        return pinyin;
    }

    /**
     * Delegates to the wrapped item, so the wrapper is registered under the same name.
     */
    @Override
    public String getRegName() {
        return item.getRegName();
    }

    public T getItem() {
        return item;
    }
}
