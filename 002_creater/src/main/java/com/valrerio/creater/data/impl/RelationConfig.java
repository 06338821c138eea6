/*
 * Holds the list of field pairs that link a main table to a joined table and turns them into a
 * JoinInfo. asJoinInfo builds one JoinFieldInfo per RelationField, carrying the main field, joined
 * field and comparator in list order. copy replaces the list with the result of
 * CopyUtils.copyCollection. equals and hashCode compare the list.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.decoder.JoinFieldInfo;
import com.valrerio.creater.decoder.JoinInfo;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 关联查询的配置
 */
public class RelationConfig extends BaseCopyConfig<RelationConfig> {

    /**
     * 从表主表之间应该具有的关系
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, useConstructor = true, objectType =
            RelationField.class, collectionType = ArrayList.class)
    private List<RelationField> relationField;

    /**
     * 获取字段信息
     *
     * @return the relationField
     */
    public List<RelationField> getRelationField() {
        return relationField;
    }

    /**
     * 将数据字段信息转成Join信息
     *
     * @return Join信息
     */
    public JoinInfo asJoinInfo() {
        // The list must not be empty, so a relation needs at least one field pair before any
        // JoinInfo is built.
        AssertKit.notEmpty(this.relationField);
        JoinInfo info = new JoinInfo();
        // Entries are appended to the JoinInfo's join-on list in the same order as relationField.
        // For example, two pairs give two JoinFieldInfo entries, first pair first.
        for (RelationField field : relationField) {
            info.getJoinOnField().add(new JoinFieldInfo(field.getMainField(), field.getJoinField(), field
                    .getComparator()));
        }

        return info;
    }

    /**
     * {@inheritDoc}
     *
     * @see BaseCopyConfig#copy()
     */
    @Override
    public RelationConfig copy() {
        RelationConfig clone = super.copy();
        // The clone gets its own collection from CopyUtils instead of pointing at this config's
        // list.
        clone.relationField = CopyUtils.copyCollection(this.relationField);
        return clone;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        RelationConfig other = (RelationConfig) obj;
        // List equality is order-sensitive, so the same pairs in a different order make two
        // configs unequal.
        return Objects.equals(relationField, other.relationField);
    }

    @Override
    public int hashCode() {
        return Objects.hash(relationField);
    }
}
