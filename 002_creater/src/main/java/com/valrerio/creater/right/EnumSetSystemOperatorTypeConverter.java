/*
 * Converts text into an EnumSet of SystemOperatorType. It adds two keywords and silently drops
 * unknown names before delegating to EnumSetTypeConverter.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.EnumSetTypeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.toolkit.StringKit;

import java.util.EnumSet;

public class EnumSetSystemOperatorTypeConverter extends EnumSetTypeConverter<SystemOperatorType> {

    public EnumSetSystemOperatorTypeConverter() {
        super(SystemOperatorType.class);
    }

    @Override
    public Object convertFromString(String text, ReadSettings settings) {
        // "All" expands to exactly four types: Insert, Update, Delete and MultipleDelete.
        if ("All".equals(text)) {
            return EnumSet.of(SystemOperatorType.Insert, SystemOperatorType.Update, SystemOperatorType.Delete, SystemOperatorType.MultipleDelete);
        }
        if ("None".equals(text)) {
            return EnumSet.noneOf(SystemOperatorType.class);
        }
        // Tokens are kept only if getEnumData().getValue returns non-null without throwing, then
        // rejoined with single spaces. For example, "Insert Foo Update", where Foo is rejected,
        // reaches the base converter as "Insert Update".
        String[] s = StringKit.split(text, " ");
        StringBuilder stringBuilder = new StringBuilder();
        if (s != null) {
            for (String type : s) {

                try {
                    if (getEnumData().getValue(type) != null) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(" ");
                        }
                        stringBuilder.append(type);
                    }
                } catch (Exception e) {
                }

            }
        }

        return super.convertFromString(stringBuilder.toString(), settings);
    }
}
