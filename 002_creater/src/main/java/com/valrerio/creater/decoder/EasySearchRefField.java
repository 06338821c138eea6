/*
 * Carries one constraint passed to EasySearch.search to narrow the results: control type, field
 * nick name, value and comparator. The @SimpleAttribute marks let these fields be filled by
 * attribute-based loading, with the comparator defaulting to Equals there.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.ComparatorEnum;

/**
 * 获取简单搜索集合时，约束条件字段。
 * 
 *
 */
public class EasySearchRefField {

    /**
     * 控制类型。
     */
    @SimpleAttribute
    public String ctrlType;

    /**
     * 字段ID
     */
    @SimpleAttribute
    private String nickName;

    /**
     * 字段值
     */
    @SimpleAttribute
    private String value;

    /**
     * 比较类型
     */
    @SimpleAttribute(defaultValue = "Equals")
    private ComparatorEnum comparator;

    /**
     * 获取简单搜索集合时，约束条件字段。
     */
    public EasySearchRefField() {
    }

    /**
     * The short form fixes the control type to "UnKnown" and the comparator to Equals.
     */
    public EasySearchRefField(String field, String value) {
        this.nickName = field;
        this.value = value;
        this.ctrlType = "UnKnown";
        this.comparator = ComparatorEnum.Equals;
    }

    /**
     * Stores all four values as given, with no checks, so the comparator may be null here.
     */
    public EasySearchRefField(String ctrlType, String nickName, String value, ComparatorEnum comparator) {
        this.ctrlType = ctrlType;
        this.nickName = nickName;
        this.value = value;
        this.comparator = comparator;
    }

    /**
     * 控制类型。
     *
     * @return
     */
    public String getCtrlType() {
        return ctrlType;
    }

    /**
     * 比较类型
     *
     * @return
     */
    public ComparatorEnum getComparator() {
        return comparator;
    }

    /**
     * 字段ID
     *
     * @return
     */
    public final String getNickName() {
        return this.nickName;
    }

    /**
     * 字段值
     *
     * @return
     */
    public final String getValue() {
        return this.value;
    }
}
