/*
 * One value-to-rights entry for FieldOperateRight. Value is the field value it matches,
 * containsNull lets it also answer for null values, and rights lists the granted operation names,
 * read from the element's text through StringArrayConverter.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.StringArrayConverter;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TextContent;
import com.valrerio.core.sys.annotation.TypeConverter;

/**
 * 字段根据不同的值而赋予的不同的权限
 */
public class FieldOperateRightItem implements IRegName {

    public FieldOperateRightItem(String value, boolean containsNull, String[] rights) {
        this.value = value;
        this.containsNull = containsNull;
        this.rights = rights;
    }

    /**
     * 创建 FieldOperateRightItem 的实例
     */
    protected FieldOperateRightItem() {
    }

    /**
     * Value属性
     */
    @SimpleAttribute
    private String value;

    public final String getValue() {
        return this.value;
    }

    /**
     * 是否同时适用于空值
     */
    @SimpleAttribute
    private boolean containsNull;

    public final boolean isContainsNull() {
        return this.containsNull;
    }

    @TextContent
    @TypeConverter(StringArrayConverter.class)
    private String[] rights;

    public final String[] getRights() {
        return this.rights;
    }

    /**
     * The registration name is the matched value, which is the key FieldOperateRight uses to find
     * this item.
     */
    @Override
    public final String getRegName() {
        return this.value;
    }

}
