/*
 * Registry of search operators keyed by field nick name; getItem returns the operator for a
 * submitted key. Registering an operator also binds it to its field through setFieldName. A span
 * stores two operators: the lower one under the nick name and the upper one under the nick name
 * plus END. A later registration for the same key replaces the earlier one.
 */
package com.valrerio.creater.data.listsearch;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.metadata.IFieldInfo;

import java.util.HashMap;
import java.util.Map;

public class ListSearchCollection {

    private final Map<String, BaseListSearch> map;
    
    public ListSearchCollection() {
        this.map = new HashMap<String, BaseListSearch>();
    }
    
    public final BaseListSearch getItem(String nickName) {
        DataNewDebug.assertArgumentNullOrEmpty(nickName, "nickName", this);
        // Returns null when no operator is registered under the nick name.
        return map.get(nickName);
    }
    
    /**
     * Does the same as add but without the null assertions. A null argument instead fails with a
     * NullPointerException on first use.
     */
    public final void internalAdd(IFieldInfo fieldInfo, BaseListSearch operator) {
        operator.setFieldName(fieldInfo);
        map.put(fieldInfo.getNickName(), operator);
    }
    
    public final void add(IFieldInfo fieldInfo, BaseListSearch operator) {
        DataNewDebug.assertArgumentNull(fieldInfo, "field", this);
        DataNewDebug.assertArgumentNull(operator, "listSearch", this);
        operator.setFieldName(fieldInfo);
        map.put(fieldInfo.getNickName(), operator);
    }
    
    public final void addSpan(IFieldInfo fieldInfo, BaseListSearch smallOperator, BaseListSearch largeOperator) {
        DataNewDebug.assertArgumentNull(fieldInfo, "field", this);
        DataNewDebug.assertArgumentNull(smallOperator, "smallSearch", this);
        DataNewDebug.assertArgumentNull(largeOperator, "largeSearch", this);
        smallOperator.setFieldName(fieldInfo);
        largeOperator.setFieldName(fieldInfo);
        // the upper bound of a span is registered under the nick name with an "END" suffix
        map.put(fieldInfo.getNickName(), smallOperator);
        map.put(fieldInfo.getNickName() + "END", largeOperator);
    }

    public final boolean contains(String nickName) {
        return map.containsKey(nickName);
    }
    
    public final void clear() {
        map.clear();
    }
}
