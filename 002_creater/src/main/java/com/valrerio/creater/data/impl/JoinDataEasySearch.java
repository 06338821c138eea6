/*
 * Groups three optional elements for a joined easy search: a join decoder, an all-data condition
 * and a relation config. The setters allow the object to be built in code. copy replaces each
 * element with CopyUtils' copy of it. Equality and hashing compare all three elements and treat
 * nulls as equal.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 级联数据源
 */
public class JoinDataEasySearch extends BaseCopyConfig<JoinDataEasySearch> {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JoinDecoder joinDecoder;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private AllDataCondition allDataCondition;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private RelationConfig relation;

    public JoinDecoder getJoinDecoder() {
        return joinDecoder;
    }

    public void setJoinDecoder(JoinDecoder joinDecoder) {
        this.joinDecoder = joinDecoder;
    }

    public AllDataCondition getAllDataCondition() {
        return allDataCondition;
    }

    public void setAllDataCondition(AllDataCondition allDataCondition) {
        this.allDataCondition = allDataCondition;
    }

    public RelationConfig getRelation() {
        return relation;
    }

    public void setRelation(RelationConfig relation) {
        this.relation = relation;
    }

    @Override
    public JoinDataEasySearch copy() {
        // super.copy gives the typed clone; each element field is then replaced by CopyUtils' copy
        // of that element.
        final JoinDataEasySearch clone = super.copy();
        clone.joinDecoder = CopyUtils.copyObject(this.joinDecoder);
        clone.allDataCondition = CopyUtils.copyObject(this.allDataCondition);
        clone.relation = CopyUtils.copyObject(this.relation);
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final JoinDataEasySearch that = (JoinDataEasySearch) o;
        // Nulls compare equal, so two instances with no elements set are equal and share a hash.
        return Objects.equals(joinDecoder, that.joinDecoder) &&
                Objects.equals(allDataCondition, that.allDataCondition) &&
                Objects.equals(relation, that.relation);
    }

    @Override
    public int hashCode() {
        return Objects.hash(joinDecoder, allDataCondition, relation);
    }
}
