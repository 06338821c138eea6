/*
 * Decides which operator IDs a row is limited to from one field's value. It reads the field
 * through the event's value provider and turns the value into text. It then looks that text up in
 * a map built by evaluating each configured item's value as a JUEL expression. addItem must be
 * called to register items before evaluation, and it records the first item that covers a null
 * value.
 */
package com.valrerio.creater.right;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.log.Log;
import com.valrerio.core.log.LogFactory;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.right.impl.BaseLimitOperateRight;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FieldOperateRight extends BaseLimitOperateRight {
    private static final Log log = LogFactory.get(FieldOperateRight.class);

    private String fieldName;

    /**
     * The first item added with containsNull set. It is used when the field value is DbNull.
     */
    private FieldOperateRightItem nullItem;
    private RegNameList<FieldOperateRightItem> originList;

    public FieldOperateRight(String fieldName) {
        AssertKit.notEmpty(fieldName);
        originList = new RegNameList<>();
        this.fieldName = fieldName;
    }

    /**
     * 字段名称
     *
     * @return 字段名称
     */
    public final String getFieldName() {
        return fieldName;
    }

    @Override
    protected Set<String> getLimitOperatorIds(OperateRightEventArgs opRight) {
        IFieldValueProvider provider = opRight.getValueProvider();

        Object value = null;
        try {
            value = provider.getItem(fieldName);
        } catch (Exception e) {
            DataSourceExceptionBuilder.throwFormCheckException(this, "根据字段值配置的操作权限", "数据表", fieldName);
        }
        // DbNull with no null item falls through to the text lookup below.
        if (value == DbNull.value && nullItem != null) {
            return CollectionKit.newHashSet(nullItem.getRights());
        }
        try {
            String strValue = null;
            // Dates become yyyy-MM-dd, the same format FieldOperateRightItem.executeJuel uses, so
            // a date field can match a date expression.
            if (value instanceof Date) {
                strValue = DateKit.format((Date) value, "yyyy-MM-dd");
            } else {
                // A Java null value throws here. The exception is logged and traced by the catch
                // below, and the method returns null.
                strValue = value.toString();
            }
            // Items are re-evaluated on every call, because their expressions can depend on the
            // current row.
            Map<String, FieldOperateRightItem> executedValue = executeOperatorItem(opRight);
            FieldOperateRightItem item = executedValue.get(strValue);
            if (item == null) {
                // null means no item matched this value. Callers must handle null as well as the
                // sets returned.
                return null;
            } else {
                return CollectionKit.newHashSet(item.getRights());
            }
        } catch (Exception e) {
            log.error(e, "字段值配置的操作权限错误");
            opRight.getInputData().getTrace().error(e, "单字段操作权限执行出错");
        }
        return null;
    }

    /**
     * Evaluates each item with a "row" context for the current row, followed by any extra contexts
     * from the event. Results are keyed by their evaluated value in insertion order. If two items
     * evaluate to the same text, the first wins. An item whose evaluation throws is traced as a
     * warning and left out.
     */
    public Map<String, FieldOperateRightItem> executeOperatorItem(OperateRightEventArgs opRight) {
        Map<String, FieldOperateRightItem> temp = new LinkedHashMap<>();
        if (!originList.isEmpty()) {

            List<JuelContext> contextList = new ArrayList<>();
            contextList.add(new JuelContext("row", opRight.getValueProvider()));
            if (opRight.getOtherContext() != null) {
                for (Map.Entry<String, Object> e : opRight.getOtherContext().entrySet()) {
                    contextList.add(new JuelContext(e.getKey(), e.getValue()));
                }
            }
            for (FieldOperateRightItem item : originList) {
                try {
                    FieldOperateRightItem res = item.executeJuel(contextList);
                    if (temp.containsKey(res.getRegName())) {
                        continue;
                    }
                    temp.put(res.getRegName(), res);
                } catch (Exception ignore) {
                    opRight.getInputData().getTrace().warn(ignore, "单字段操作权限执行出错");
                }
            }
        }
        return temp;
    }

    /**
     * Items are kept in insertion order. Only the first item with containsNull becomes the null
     * item; later ones are ignored for that purpose.
     */
    public final void addItem(FieldOperateRightItem item) {
        AssertKit.notNull(item);
        originList.add(item);
        if (nullItem == null && item.isContainsNull()) {
            nullItem = item;
        }
    }

}
