/*
 * Chooses detail-list operation ids from a set of allowed operation types, depending on whether
 * the current row provider is empty.
 */
package com.valrerio.creater.right;

import com.valrerio.core.toolkit.AssertKit;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * 主从表中从表的操作权限：无行数据时可新建，有行数据时可修改和删除
 */
public class SimpleDetailListOperateRight implements IOperateRight {
    /**
     * 从表新建操作的编号
     */
    private static final String DETAIL_LIST_INSERT = "DetailListInsert";

    protected final EnumSet<SystemOperatorType> operators;

    /**
     * Keeps the given set itself rather than a copy, so later changes to that set change the
     * results.
     */
    public SimpleDetailListOperateRight(EnumSet<SystemOperatorType> operators) {
        AssertKit.notNull(operators);
        this.operators = operators;
    }

    @Override
    public Iterable<String> getOperator(OperateRightEventArgs opRight) {
        List<String> result = new ArrayList<>(2);
        // When the provider is empty, the result is only the insert id, and only if Insert is
        // allowed. Otherwise the Update and then Delete names are added, each if allowed; for
        // example, Insert and Delete allowed with data present gives just Delete.
        if (opRight.getValueProvider().isEmpty()) {
            if (operators.contains(SystemOperatorType.Insert)) {
                result.add(DETAIL_LIST_INSERT);
            }
            return result;
        }
        if (operators.contains(SystemOperatorType.Update)) {
            result.add(SystemOperatorType.Update.toString());
        }
        if (operators.contains(SystemOperatorType.Delete)) {
            result.add(SystemOperatorType.Delete.toString());
        }
        return result;
    }
}
