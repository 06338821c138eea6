/*
 * Registry of EasySearchContainer objects keyed by a non-empty registration name. The first
 * registration under a name wins: a later add returns the existing container and ignores the new
 * search and forceDecode values. Lookups return null for unregistered names.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.decoder.EasySearch;
import com.valrerio.creater.metadata.ControlType;

import java.util.HashMap;

public final class EasySearchList {

    private final HashMap<String, EasySearchContainer> data;

    public EasySearchList() {
        data = new HashMap<>();
    }

    public EasySearchContainer add(String regName, EasySearch easySearch) {
        return add(regName, easySearch, false);
    }

    public EasySearchContainer add(String regName, EasySearch easySearch, boolean forceDecode) {
        AssertKit.notEmpty(regName);
        AssertKit.notNull(easySearch);

        if (!data.containsKey(regName)) {
            data.put(regName, new EasySearchContainer(easySearch, forceDecode));
        }
        return data.get(regName);
    }

    public EasySearch getEasySearch(String regName, ControlType ctrlType) {
        AssertKit.notEmpty(regName);

        EasySearchContainer result = data.get(regName);
        // A missing registration gives null; otherwise the container decides by control type and
        // may also return null.
        return result == null ? null : result.getEasySearch(ctrlType);
    }

    public boolean containsKey(String regName) {
        AssertKit.notEmpty(regName);
        return data.containsKey(regName);
    }

    public void clear() {
        this.data.clear();
    }
}
