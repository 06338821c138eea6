/*
 * Limits how many options a multi-select field may hold. The value is parsed as a quoted string
 * list, and an error is reported when it has more than count entries.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.data.QuoteStringList;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;

public class MaxSelectItemsConstraint
        extends BaseConstraint {

    private int count;

    public int getCount() {

        return count;
    }

    public MaxSelectItemsConstraint(IFieldInfo field, int conut) {

        super(field);
        this.count = conut;
    }

    /**
     * An empty string, or one that parses to no items, passes. With count 3, a value listing four
     * items fails and one listing three passes.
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
        if (valueList.size() > count) {
            return createErrorObject(String.format("%s最多选中%s个选项", this.getField().getDisplayName(), this.getCount()));
        }
        return null;
    }
}
