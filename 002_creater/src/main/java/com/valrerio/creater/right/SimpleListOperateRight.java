/*
 * Decides which system operator names a list page offers, based on a fixed set of allowed update
 * kinds. Any page style other than List gets null. When the value provider is empty, the
 * page-level operators MultipleDelete and Insert are offered. Otherwise the row-level operators
 * Update and Delete are offered. Each operator appears only when its kind is in the set.
 */
package com.valrerio.creater.right;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.metadata.PageStyle;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SimpleListOperateRight implements IOperateRight {

    /**
     * The caller's set is kept by reference, so changing it later changes what getOperator
     * returns.
     */
    protected final EnumSet<UpdateKind> operators;

    public SimpleListOperateRight(EnumSet<UpdateKind> operators) {
        AssertKit.notNull(operators);
        this.operators = operators;
    }

    @Override
    public Iterable<String> getOperator(OperateRightEventArgs opRight) {
        if (PageStyle.List != opRight.getStyle().getStyle()) {
            return null;
        }
        // An empty provider means no row is in context, so only page-level operators are
        // considered.
        if (opRight.getValueProvider().isEmpty()) {
            // Stays null when neither Delete nor Insert is allowed, so the caller gets null rather
            // than an empty list.
            List<String> res = null;
            if (operators.contains(UpdateKind.Delete)) {
                res = new ArrayList<>();
                res.add(SystemOperatorType.MultipleDelete.toString());
            }
            if (operators.contains(UpdateKind.Insert)) {
                if (res == null) {
                    res = new ArrayList<>();
                }
                res.add(SystemOperatorType.Insert.toString());
            }
            return res;
        }
        // Example: a set of {Update} yields ["Update"], while {Insert} alone yields null here
        // because Insert is offered only on the empty branch.
        List<String> result = new ArrayList<>(2);
        if (operators.contains(UpdateKind.Update)) {
            result.add(SystemOperatorType.Update.toString());
        }
        if (operators.contains(UpdateKind.Delete)) {
            result.add(SystemOperatorType.Delete.toString());
        }
        // Null rather than an empty list signals no row operators, matching the empty branch.
        if (result.size() == 0) {
            return null;
        }
        return result;
    }
}
