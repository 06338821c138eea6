/*
 * Maps a field's nickname to the list search that builds its condition. Every add path first binds
 * the search to its field with setFieldName. A span registers two entries: the nickname for the
 * range, and the nickname plus "END" for a separate upper bound.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.HashMap;
import java.util.Map;

public class ListSearchCollection {
    /**
     * One search per key; adding again under the same nickname replaces the earlier entry.
     */
    private final Map<String, BaseListSearch> map = new HashMap<>();

    public final BaseListSearch getItem(String nickName) {
        // An empty nickname fails the assertion; an unknown one returns null.
        AssertKit.notEmpty(nickName);
        return map.get(nickName);
    }

    /**
     * Same as add, but with no null checks on its arguments.
     */
    public final void internalAdd(IFieldInfo field, BaseListSearch listSearch){
        listSearch.setFieldName(field);
        map.put(field.getNickName(), listSearch);
    }

    public final void add(IFieldInfo field, BaseListSearch listSearch) {
        AssertKit.notNull(field);
        AssertKit.notNull(listSearch);
        listSearch.setFieldName(field);
        map.put(field.getNickName(), listSearch);
    }

    public final void addSpan(IFieldInfo field, BaseListSearch smallSearch, BaseListSearch largeSearch) {
        AssertKit.notNull(field);
        AssertKit.notNull(smallSearch);
        AssertKit.notNull(largeSearch);
        smallSearch.setFieldName(field);
        largeSearch.setFieldName(field);
        map.put(field.getNickName(), smallSearch);
        // The "END" key is what lets a caller look up the upper-bound search separately.
        map.put(field.getNickName() + "END", largeSearch);
    }

    public final boolean contains(String nickName) {
        // Checks only for the key; it does not check what is stored under it.
        return map.containsKey(nickName);
    }

    public final void clear() {
        map.clear();
    }
}
