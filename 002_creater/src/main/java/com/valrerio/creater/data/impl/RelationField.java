/*
 * Describes one join condition: the main-table field name, the joined-table field name and a
 * comparison operator, all read as XML attributes.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.ComparatorEnum;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 关联查询中主表字段与从表字段的对应关系
 */
public class RelationField extends BaseCopyConfig<RelationField> {
    @SimpleAttribute(required = true)
    private String mainField;

    @SimpleAttribute(required = true)
    private String joinField;

    /**
     * The comparator starts as Equals, and the annotation default is also Equals, so an omitted
     * attribute still yields an equality join.
     */
    @SimpleAttribute(defaultValue = "Equals")
    private ComparatorEnum comparator = ComparatorEnum.Equals;

    /**
     * 主表字段的元数据名称
     *
     * @return 主表字段
     */
    public String getMainField() {
        return mainField;
    }

    /**
     * 从表字段的元数据名称
     *
     * @return 从表字段
     */
    public String getJoinField() {
        return joinField;
    }

    /**
     * 两个字段的比较方式
     *
     * @return 比较方式
     */
    public ComparatorEnum getComparator() {
        return comparator;
    }

    /**
     * Two relations are equal only when all three parts match; enum constants compare by identity,
     * and hashCode covers the same three values.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RelationField that = (RelationField) o;
        return Objects.equals(mainField, that.mainField) && Objects.equals(joinField, that.joinField)
                && comparator == that.comparator;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mainField, joinField, comparator);
    }
}
