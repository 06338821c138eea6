/*
 * Carries the two string maps of a list-edit submission, filled through the Dictionary
 * annotations, with getters that never return null.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.NamingRule;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.RegClass;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 列表提交数据
 */
@RegClass(createDate = "2022-03-05", author = "dev", description = "列表编辑提交数据")
public class ListEditPostData {
    @Dictionary(namingRule = NamingRule.Camel, objectType = String.class)
    private HashMap<String, String> keyData;

    @Dictionary(namingRule = NamingRule.Camel, objectType = String.class)
    private HashMap<String, String> data;

    /**
     * 获取keyData
     */
    public Map<String, String> getKeyData() {
        // An absent map reads as an immutable empty map, so callers can iterate without a null
        // check but cannot add to the result.
        if (keyData == null) {
            return Collections.emptyMap();
        }

        return keyData;
    }

    /**
     * 获取data
     */
    public Map<String, String> getData() {
        // Same rule as getKeyData: null becomes an immutable empty map.
        if (data == null) {
            return Collections.emptyMap();
        }

        return data;
    }
}
