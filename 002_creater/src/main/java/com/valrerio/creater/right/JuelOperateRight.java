/*
 * Computes the limiting set of operator ids from an ordered list of conditional items, whose JUEL
 * conditions are evaluated against the current row and any extra context. In combine mode every
 * item whose condition holds adds its operators; in split mode the first matching item alone
 * decides. In both modes an item without a condition ends the scan and contributes its operators.
 * A failing condition is logged and skipped, and items run in the order addItem was called.
 */
package com.valrerio.creater.right;

import com.valrerio.core.log.StaticLog;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.right.impl.BaseLimitOperateRight;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class JuelOperateRight extends BaseLimitOperateRight {
    private final List<JuelOperateRightItem> list = new ArrayList<>();
    /**
     * True merges all matching items; the default false lets the first match win.
     */
    private boolean combineAll;

    public boolean isCombineAll() {
        return combineAll;
    }

    public void setCombineAll(boolean combineAll) {
        this.combineAll = combineAll;
    }

    public final void addItem(JuelOperateRightItem item) {
        AssertKit.notNull(item);
        this.list.add(item);
    }

    /**
     * Expression failures for single items are handled inside the two executors, so this catch
     * turns any other exception into a DataNewException naming this right.
     */
    @Override
    protected Set<String> getLimitOperatorIds(OperateRightEventArgs opRight) {
        IFieldValueProvider provider = opRight.getValueProvider();
        try {
            if (isCombineAll()) {
                return executeByCombine(provider, opRight);
            } else {
                return executeBySplit(provider, opRight);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new DataNewException("操作权限【自定义类型】解析表达式失败:" + e.getMessage(), this);
        }
    }

    /**
     * Example: items [true: a,b], [false: c], [no condition: d], [true: e] yield {a,b,d}, because
     * the item without a condition adds d and stops the loop. Insertion order of ids is kept.
     */
    private Set<String> executeByCombine(IFieldValueProvider provider, OperateRightEventArgs opRight) {
        Set<String> res = new LinkedHashSet<>();
        for (JuelOperateRightItem item : this.list) {
            if (item.getCondition() == null) {
                CollectionKit.addAll(res, item.getOperators());
                break;
            } else {
                List<JuelContext> list = new ArrayList<>();
                // The row is bound as "row" first, then each extra context entry is bound under
                // its own key.
                list.add(new JuelContext("row", provider));
                if (opRight.hasOtherContext()) {
                    for (Map.Entry<String, Object> e : opRight.getOtherContext().entrySet()) {
                        list.add(new JuelContext(e.getKey(), e.getValue()));
                    }
                }
                try {
                    boolean bln = JuelExpression.executeForBoolean(item.getCondition(), list.toArray(new JuelContext[0]));
                    if (bln) {
                        CollectionKit.addAll(res, item.getOperators());
                    }
                } catch (Exception e) {
                    // The failure goes to both the static log and the request trace; the item then
                    // adds nothing and the loop goes on.
                    StaticLog.error(e, "juel操作权限执行表达式:" + item.getCondition() + "出错");
                    opRight.getInputData().getTrace().error(e, "juel操作权限执行表达式:" + item.getCondition() + "出错");
                    continue;
                }
            }
        }
        return res;
    }

    /**
     * The same items as above yield {a,b}, because the first true condition replaces the result
     * and stops. With no match and no unconditional item, the empty set is returned.
     */
    private Set<String> executeBySplit(IFieldValueProvider provider, OperateRightEventArgs opRight) {
        Set<String> res = new LinkedHashSet<>();
        for (JuelOperateRightItem item : this.list) {
            if (item.getCondition() == null) {
                res = CollectionKit.newHashSet(item.getOperators());
                break;
            } else {
                List<JuelContext> list = new ArrayList<>();
                list.add(new JuelContext("row", provider));
                if (opRight.hasOtherContext()) {
                    for (Map.Entry<String, Object> e : opRight.getOtherContext().entrySet()) {
                        list.add(new JuelContext(e.getKey(), e.getValue()));
                    }
                }
                try {
                    boolean bln = JuelExpression.executeForBoolean(item.getCondition(), list.toArray(new JuelContext[0]));
                    if (bln) {
                        res = CollectionKit.newHashSet(item.getOperators());
                        break;
                    }
                } catch (Exception e) {
                    StaticLog.error(e, "juel操作权限执行表达式:" + item.getCondition() + "出错");
                    opRight.getInputData().getTrace().error(e, "juel操作权限执行表达式:" + item.getCondition() + "出错");
                    continue;
                }
            }
        }
        return res;
    }
}
