/*
 * Gives in-memory lookup and fuzzy search over items supplied by the caller. Each added item is
 * wrapped in an EasySearchDataItem and stored in a RegNameList. decode finds one entry by code.
 * search scans every wrapper, tests the chosen field (value, name or pinyin) with the current
 * IDataSearch, and copies up to the top count of matches into new CodeItem objects. Every search
 * call uses the same search method field, which falls back to DefaultDataSearch.searchMethod
 * whenever null is set.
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
 * 介绍： 一个可以进行简单模糊检索的代码转换给表.
 * @param <T> 集合项类
 */
public class CodeDataEasySearch<T extends IDecoderItem & IRegName> extends EasySearch {
    /**
     * This field is not null after construction, because both constructors and the setter fall
     * back to the default.
     */
    private IDataSearch searchMethod;
    /**
     * Holds one wrapper per added item; decode looks entries up by code through getItem.
     */
    private final RegNameList<EasySearchDataItem<T>> list = new RegNameList<EasySearchDataItem<T>>();

    /**
     * Initializes a new instance of the CodeDataEasySearch class.
     */
    public CodeDataEasySearch() {
        searchMethod = DefaultDataSearch.searchMethod;
    }

    /**
     * Initializes a new instance of the CodeDataEasySearch class.
     * @param list 一个可以进行简单模糊检索的代码转换给表
     */
    public CodeDataEasySearch(Iterable<T> list) {
        this();
        // A null source gives an empty table, and add drops null elements.
        if (list != null) {
            for (T item : list) {
                add(item);
            }
        }
    }

    /**
     * 一个可以进行简单模糊检索的代码转换给表.
     * @return 搜索方法
     */
    public final IDataSearch getSearchMethod() {
        return searchMethod;
    }

    /**
     * Sets the search method.
     * @param value the value to set
     */
    public final void setSearchMethod(IDataSearch value) {
        if (searchMethod != value) {
            // Passing null restores the default search method instead of leaving the field empty,
            // so later searches always have a method to call.
            if (value == null) {
                searchMethod = DefaultDataSearch.searchMethod;
            } else {
                searchMethod = value;
            }
        }
    }

    /**
     * 增加一个检索项.
     * @param item 一个检索项
     */
    public final void add(T item) {
        if (item == null) {
            return;
        }
        list.add(new EasySearchDataItem<T>(item));
    }

    @Override
    public IDecoderItem decode(String code, Object... args) {
        // A null or empty code returns null without touching the list.
        if (Strings.isNullOrEmpty(code)) {
            return null;
        }
        EasySearchDataItem<T> result = list.getItem(code);
        if (result != null) {
            return result.getItem();
        }
        return null;
    }

    /**
     * Picks the string the search method compares: the item's value, its name, or the pinyin held
     * by the wrapper. Any other field gives null.
     */
    private static final String getDataValue(SearchField field,
            EasySearchDataItem<?> item) {
        switch (field) {
        case Value:
            return item.getItem().getValue();
        case Name:
            return item.getItem().getName();
        case Pinyin:
            return item.getPinyin();
        default:
            break;
        }
        return null;
    }

    private static final boolean compareRefFields(Object o,
            List<EasySearchRefField> refFields) {
        boolean result = true;

        if (refFields != null && !(refFields.size() == 0)) {

        }
        return result;
    }

    /**
     * Lets the anonymous predicate pass the enclosing instance to the search method, because
     * `this` inside the predicate would refer to the predicate itself.
     */
    private CodeDataEasySearch<T> getThis()
    {
        return this;
    }

    @Override
    public Iterable<IDecoderItem> search(SearchField field, final String text,
            final List<EasySearchRefField> refFields) {
        final SearchField theField = field;
        final String theText = text;

        // Guava filter and transform return lazy views, so the predicate runs only as the loop
        // below pulls items. Scanning stops once the cap is passed.
        Iterable<IDecoderItem> result = Iterables
                .transform(
                        Iterables.filter(list,
                                new Predicate<EasySearchDataItem<T>>()
                                {
                                    public boolean apply(EasySearchDataItem<T> item)
                                    {
                                        boolean result = false;
                                        if (searchMethod.search(getThis(), theField,
                                            getDataValue(theField, item), theText)
                                            && compareRefFields(item, refFields))
                                        {
                                            result = true;
                                        }

                                        return result;
                                    }
                                }),

                        new Function<EasySearchDataItem<T>, IDecoderItem>()
                        {
                            public IDecoderItem apply(EasySearchDataItem<T> item)
                            {
                                return item.getItem();
                            }
                        });

        // count is raised before the check. With a top count of 3, the first three matches are
        // copied and the fourth triggers the break. A top count of zero or less returns an empty
        // list.
        int count = 0;
        List<IDecoderItem> list = new ArrayList<IDecoderItem>();
        for (IDecoderItem item : result) {
            count++;
            if(count>getTopCount()){
                break;
            }
            list.add(new CodeItem(item));
        }
        return list;
    }

    /**
     * Returns items whose name equals the given name exactly, at most two of them; args are
     * ignored.
     */
    public IDecoderItem[] searchByName(final String name, Object... args)
    {
        Iterable<IDecoderItem> result = Iterables
                .transform(Iterables.filter(list,
                    new Predicate<EasySearchDataItem<T>>()
                    {
                        public boolean apply(EasySearchDataItem<T> item)
                        {
                            return item.getItem().getName().equals(name);
                        }
                    }),

                    new Function<EasySearchDataItem<T>, IDecoderItem>()
                    {
                        public IDecoderItem apply(EasySearchDataItem<T> item)
                        {
                            return item.getItem();
                        }
                    });
        List<IDecoderItem> list=new ArrayList<IDecoderItem>();
        int i=0;
        for (IDecoderItem item : result)
        {
            list.add(item);
            i++;
            // Stops after the second match, so the array has length 0, 1 or 2.
            if(i>=2){
                break;
            }
        }

        return list.toArray(new IDecoderItem[0]);
    }
}
