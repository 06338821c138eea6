/*
 * Requires a multi-select value, parsed as a quoted string list, to hold between min and max items
 * inclusive.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.data.QuoteStringList;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;

public class MinAndMaxSelectItemsConstraint
        extends BaseConstraint {

    private int min;

    private int max;

    public MinAndMaxSelectItemsConstraint(IFieldInfo field, int min, int max) {

        super(field);
        this.min = min;
        this.max = max;
    }

    public int getMin() {

        return min;
    }

    public int getMax() {

        return max;
    }

    /**
     * An empty value or empty list passes, so min only applies once something is chosen. With min
     * 2 and max 4, one item fails the lower check, five items fail the upper check, and zero items
     * is accepted.
     */
    @Override
    protected FieldErrorInfo checkError(IInputData input, String value, int position, Object... args) {
        if (StringKit.isEmpty(value)) {
            return null;
        }
        ArrayList<String> valueList = QuoteStringList.fromString(value).convertToList();
        if (null == valueList || valueList.isEmpty()) {
            return null;
        }
        // The lower bound is tested first, and each value yields at most one message.
        if (valueList.size() < min) {
            return createErrorObject(String.format("%s至少选中%s个选项", this.getField().getDisplayName(), this.getMin()));
        }
        if (valueList.size() > max) {
            return createErrorObject(String.format("%s最多选中%s个选项", this.getField().getDisplayName(), this.getMax()));
        }
        return null;
    }
}
