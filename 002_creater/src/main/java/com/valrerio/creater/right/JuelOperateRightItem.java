/*
 * One rule for JuelOperateRight: an optional condition expression and the operator ids it grants.
 * A null condition makes the item a catch-all that ends evaluation.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.StringArrayConverter;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Arrays;
import java.util.Objects;

public class JuelOperateRightItem extends BaseCopyConfig<JuelOperateRightItem> {
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private JuelConfigItem condition;

    @SimpleElement(namespaceType = NamespaceType.DataNew)
    @TypeConverter(StringArrayConverter.class)
    private String[] operators;

    public final JuelConfigItem getCondition() {
        return condition;
    }

    public final String[] getOperators() {
        return operators;
    }

    @Override
    public JuelOperateRightItem copy() {
        JuelOperateRightItem juelOperateRightItem = super.copy();
        juelOperateRightItem.condition = CopyUtils.copyObject(this.condition);
        // Both fields go through CopyUtils.copyObject after the base copy, the operator array
        // included.
        juelOperateRightItem.operators = CopyUtils.copyObject(this.operators);
        return juelOperateRightItem;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JuelOperateRightItem that = (JuelOperateRightItem) o;
        // Arrays.equals compares the ids element by element, so items with an equal condition and
        // the same ids in the same order are equal, while a different order makes them unequal.
        return Objects.equals(condition, that.condition) &&
                Arrays.equals(operators, that.operators);
    }

    @Override
    public int hashCode() {

        int result = Objects.hash(condition);
        // Combines the condition's hash with the array's content hash using the multiplier 31,
        // which matches the content-based equals.
        result = 31 * result + Arrays.hashCode(operators);
        return result;
    }
}
