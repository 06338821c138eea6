/*
 * Carries query conditions as field-name to value pairs, plus an equality flag and optional
 * FilterData, filled by a constructor or by object reading. After reading, onReadObject drops each
 * entry that has a partner key prefixed with "hd".
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.RegClass;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.filter.FilterData;
import com.google.common.collect.Maps;

import java.util.HashMap;

/**
 * <p>Title:QueryConditionObject</p>
 * <p>Description:QueryConditionObject</p>
 */
@RegClass(author = "Developer", createDate = "2016-01-10", description = "存储查询条件的对象")
public class QueryConditionObject implements IReadObjectCallback {
    /**
     * Starts with an empty map, isEqual false and no filters.
     */
    public QueryConditionObject() {
        this.condition = new HashMap<>();
    }

    /**
     * Keeps the caller's map itself, so later changes to that map show here.
     */
    public QueryConditionObject(boolean isEqual, HashMap<String, String> condition) {
        this.isEqual = isEqual;
        this.condition = condition;
    }

    /**
     * Always a non-equality query; the map is kept as given.
     */
    public QueryConditionObject(HashMap<String, String> condition, FilterData filters) {
        this.isEqual = false;
        this.condition = condition;
        this.filters = filters;
    }

    /**
     * 是否是相等查询
     */
    @SimpleAttribute
    private boolean isEqual;

    /**
     * 查询条件，key：字段名，value:查询条件值
     */
    @Dictionary
    private HashMap<String, String> condition;
    @ObjectElement
    private FilterData filters;


    public final boolean isEqual() {
        return isEqual;
    }

    public final HashMap<String, String> getCondition() {
        return condition;
    }

    public FilterData getFilters() {
        return filters;
    }

    @Override
    public void onReadObject() {
        if (condition == null) {
            return;
        }
        // With keys "name" and "hdname", "name" is removed and "hdname" kept. The filtered view is
        // lazy and its predicate reads the field, so it has to be copied into a new HashMap before
        // the field is reassigned, which this single statement does.
        condition = new HashMap<>(Maps.filterEntries(condition, entry -> !condition.containsKey("hd" + entry.getKey())));
    }
}
