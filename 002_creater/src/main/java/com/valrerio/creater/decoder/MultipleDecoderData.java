/*
 * Serializable list of code items that holds the result of decoding several codes. It converts to
 * and from JSON through ObjectUtil, and iteration walks the items in insertion order.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.google.common.base.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 多项解码输出
 */
public final class MultipleDecoderData implements Iterable<CodeItem>, Serializable {

    /**
     * Annotated for object mapping as a multi-valued element of CodeItem held in an ArrayList.
     */
    @ObjectElement(isMultiple = true,
            useConstructor = true,
            objectType = CodeItem.class,
            collectionType = ArrayList.class)
    private List<CodeItem> data = new ArrayList<>();

    /**
     * 从字符创读写
     *
     * @param data 数据
     * @return 返回对象
     */
    public static MultipleDecoderData readFromString(String data) {
        // Null or empty input yields an empty list; malformed JSON is not caught here.
        MultipleDecoderData result = new MultipleDecoderData();
        if (!Strings.isNullOrEmpty(data)) {
            ObjectUtil.readJson(result, data);
        }
        return result;
    }


    /**
     * 从数据加载，失败时把字符串当作单个码值，而不是json。
     *
     * @param data 数据
     * @return 返回对象
     */
    public static MultipleDecoderData readFromStringSafe(String data) {
        MultipleDecoderData result = new MultipleDecoderData();
        try {
            if (!Strings.isNullOrEmpty(data)) {
                ObjectUtil.readJson(result, data);
            }
        } catch (Exception e) {
            // Any read failure turns the whole input into one item whose value and name are both
            // the input; for example, A01 becomes a single code A01.
            result.addItem(new CodeItem(data, data));
        }
        return result;
    }

    /**
     * Null items are ignored. Items of other types are copied into a new CodeItem, so the list
     * holds only CodeItem instances.
     */
    public void addItem(IDecoderItem item) {
        if (item == null) {
            return;
        }
        CodeItem ci;
        if (item instanceof CodeItem) {
            ci = (CodeItem) item;
        } else {
            ci = new CodeItem(item);
        }
        this.data.add(ci);
    }

    public String toJson() {
        return ObjectUtil.writeJson(this);
    }


    @Override
    public Iterator<CodeItem> iterator() {
        return data.iterator();
    }
}
