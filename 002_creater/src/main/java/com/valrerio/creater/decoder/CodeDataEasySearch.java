/*
 * Decodes and searches an in-memory list of decoder items, each wrapped as an EasySearchDataItem
 * in a RegNameList. decode looks an item up by code. search filters lazily with the pluggable
 * IDataSearch against the value, name or pinyin and copies at most getTopCount() hits as CodeItem.
 * searchByName returns up to two items whose name matches exactly.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.creater.decoder.impl.DefaultDataSearch;
import com.valrerio.creater.decoder.impl.EasySearchDataItem;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于IDecoderItem数据的搜索。
 *
 * @param <T> 使用的编码表项目。
 */
public class CodeDataEasySearch<T extends IDecoderItem & IRegName> extends EasySearch {
    /**
     * Matching strategy used by search; the setter replaces null with this default, so it is never
     * null.
     */
    private IDataSearch searchMethod = DefaultDataSearch.searchMethod;
    private final RegNameList<EasySearchDataItem<T>> list = new RegNameList<>();

    public CodeDataEasySearch() {
    }

    public CodeDataEasySearch(Iterable<T> list) {
        this();
        if (list != null) {
            for (T item : list)
                add(item);
        }
    }

    /**
     * 当前搜索实例使用的搜索实现。
     *
     * @return 当前搜索实例使用的搜索实现。
     */
    public final IDataSearch getSearchMethod() {
        return this.searchMethod;
    }

    public final void setSearchMethod(IDataSearch value) {
        if (this.searchMethod != value) {
            if (value == null) {
                this.searchMethod = DefaultDataSearch.searchMethod;
            } else {
                this.searchMethod = value;
            }
        }
    }

    /**
     * 向当前编码表中增加一个数据。
     *
     * @param item 需要增加的数据。
     */
    public final void add(T item) {
        // Null items are ignored, so the list holds only non-null wrappers.
        if (item == null) return;
        list.add(new EasySearchDataItem<T>(item));
    }

    @Override
    public IDecoderItem decode(String code, Object... args) {
        // A null or empty code returns null without a lookup; an unknown code also gives null.
        if (Strings.isNullOrEmpty(code)) return null;
        EasySearchDataItem<T> result = list.getItem(code);
        if (result != null)
            return result.getItem();
        return null;
    }

    /**
     * Chooses the text to match for a search field; any field other than Value, Name or Pinyin
     * gives null.
     */
    private static final String getDataValue(SearchField field, EasySearchDataItem<?> item) {
        switch (field) {
            case Value:
                return item.getItem().getValue();
            case Name:
                return item.getItem().getName();
            case Pinyin:
                return item.getPinyin();
            default:
                return null;
        }
    }


    private static final boolean compareRefFields(Object receiver, List<EasySearchRefField> refFields) {
        // 引用字段不参与比较，始终视为匹配
        if (refFields == null || refFields.size() == 0) return true;
        return true;
    }

    /**
     * Lets the anonymous predicate pass the outer instance to searchMethod.
     */
    private CodeDataEasySearch<T> getThis() {
        return this;
    }

    @Override
    public Iterable<IDecoderItem> search(final SearchField field, final String text, final List<EasySearchRefField> refFields) {
        // Filter and transform are lazy views, so entries are matched only as the loop below pulls
        // them.
        Iterable<IDecoderItem> result =
                Iterables.transform(Iterables.filter(this.list, new Predicate<EasySearchDataItem<T>>() {
                    @Override
                    public boolean apply(EasySearchDataItem<T> entry) {
                        return (searchMethod.search(getThis(), field, CodeDataEasySearch.getDataValue(field, entry), text) && CodeDataEasySearch.compareRefFields(entry, refFields));
                    }
                }), new Function<EasySearchDataItem<T>, IDecoderItem>() {

                    @Override
                    public IDecoderItem apply(EasySearchDataItem<T> entry) {
                        return entry.getItem();
                    }
                });
        int count = 0;
        List<IDecoderItem> list = new ArrayList<>();
        for (IDecoderItem item : result) {
            // The count rises before the check. With a top count of 3, the fourth match ends the
            // loop, so at most three items are copied and later entries are never tested.
            count++;
            if (count > getTopCount()) break;
            list.add(new CodeItem(item));
        }
        return list;
    }

    @Override
    public IDecoderItem[] searchByName(final String name, Object... args) {
        Iterable<IDecoderItem> result = Iterables.transform(Iterables.filter(this.list, new Predicate<EasySearchDataItem<T>>() {
            @Override
            public boolean apply(EasySearchDataItem<T> entry) {
                // Exact, case-sensitive name comparison.
                return entry.getItem().getName().equals(name);
            }
        }), new Function<EasySearchDataItem<T>, IDecoderItem>() {
            @Override
            public IDecoderItem apply(EasySearchDataItem<T> entry) {
                return entry.getItem();
            }
        });
        List<IDecoderItem> res = new ArrayList<>();
        int count = 0;
        for (IDecoderItem item : result) {
            res.add(item);
            // The loop stops after the second match, so the array has zero, one or two items; a
            // length of two shows the name is not unique.
            if (++count >= 2) break;
        }
        return res.toArray(new IDecoderItem[0]);
    }
}
