/*
 * Base for operate rights that narrow the operator set by a rule. Subclasses supply the limited
 * ids, and this class adds the always-allowed ids and handles the case with no row. Both id sets
 * are assigned through setters before getOperator is called.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.OperateRightEventArgs;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseLimitOperateRight implements IOperateRight {

    /**
     * Ids added to every result that has a row in context; null means nothing is added.
     */
    private Set<String> unLimitRights;

    /**
     * Returned as-is when no row is in context; null unless set.
     */
    private Iterable<String> emptyRights;

    public Set<String> getUnLimitRights() {
        return unLimitRights;
    }

    public void setUnLimitRights(Set<String> unLimitRights) {
        this.unLimitRights = unLimitRights;
    }

    public Iterable<String> getEmptyRights() {
        return emptyRights;
    }

    public void setEmptyRights(Iterable<String> emptyRights) {
        this.emptyRights = emptyRights;
    }

    @Override
    public Iterable<String> getOperator(OperateRightEventArgs opRight) {
        // An empty provider without a "GlobalAndRow" mark means no row is in context, so the
        // configured empty rights are returned and the subclass is not asked.
        if (opRight.getMarkValue("GlobalAndRow") == null && opRight.getValueProvider().isEmpty()) {
            return getEmptyRights();
        }
        Set<String> res = getLimitOperatorIds(opRight);
        if (getUnLimitRights() != null) {
            // The subclass may return null when no rule matched; a new set is made so the
            // unlimited ids still apply.
            if (res == null) {
                res = new HashSet<>();
            }
            // res is the set the subclass returned and is changed in place.
            CollectionKit.addAll(res, getUnLimitRights());
        }
        return res;
    }

    /**
     * 根据条件返回受限的操作符编号集合
     */
    protected abstract Set<String> getLimitOperatorIds(OperateRightEventArgs opRight);

}
