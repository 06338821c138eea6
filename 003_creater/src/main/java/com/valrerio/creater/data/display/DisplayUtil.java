/*
 * Static helpers shared by the display configs. One null test also treats the database null marker
 * as null, one reads a field's decoded text from the row, and one fills in link content only on
 * displays that take it.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.impl.IHrefDisplay;
import com.google.common.base.Strings;

public class DisplayUtil {
    public static boolean isNull(Object value) {
        return value == null || value == DbNull.value;
    }

    public static Object getRowDecoderValue(IFieldValueProvider rowValue, String fieldName) {
        if (rowValue == null) return "";
        // The decoded text sits in a sibling column named by adding a suffix, so field Dept is
        // read from Dept_Name. A null row gives the empty string.
        return rowValue.getValue(fieldName + "_Name");
    }

    public static void setHrefDisplay(Object display, String content) {
        if (display instanceof IHrefDisplay) {
            IHrefDisplay hrefDisplay = (IHrefDisplay) display;
            // Content that is already set is kept. Only null or empty content is replaced.
            if (Strings.isNullOrEmpty(hrefDisplay.getContent())) {
                hrefDisplay.setContent(content);
            }
        }
    }
}
