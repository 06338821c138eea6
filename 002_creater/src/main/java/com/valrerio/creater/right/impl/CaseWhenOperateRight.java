/*
 * An operate right that walks an ordered list of case-when branches. It returns the operator ids
 * of the first branch whose condition holds for the current row values and extra context. The list
 * is the one passed to the constructor, asserted non-null and kept by reference.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.right.CaseWhen;
import com.valrerio.creater.right.OperateRightEventArgs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CaseWhenOperateRight extends BaseLimitOperateRight {

    private ArrayList<CaseWhen> caseWhen;

    public CaseWhenOperateRight(ArrayList<CaseWhen> caseWhen) {
        AssertKit.notNull(caseWhen);
        this.caseWhen = caseWhen;
    }

    @Override
    protected Set<String> getLimitOperatorIds(OperateRightEventArgs opRight) {
        IFieldValueProvider provider = opRight.getValueProvider();
        try {
            // The first match wins, and later branches are not evaluated.
            for (CaseWhen caseValue : caseWhen) {
                if (caseValue.checkCondition(provider, opRight.getOtherContext())) {
                    HashSet<String> res = new HashSet<>();
                    CollectionKit.addAll(res, caseValue.getOperatorIds());
                    return res;
                }
            }
        } catch (Exception e) {
            // Any failure while checking a condition is rethrown as a DataNewException carrying a
            // fixed prefix, the original message and this right.
            throw new DataNewException("【多字段判定】:" + e.getMessage(), this);
        }
        // With no match the base class returns only the unlimited ids, or null if none are set.
        return null;
    }
}
