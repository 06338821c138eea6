/*
 * Builds a case-insensitive lookup from alias to constant for an enum whose constants implement
 * IEnumAlias. The constructor reads every constant once, keeps the first as a default, and keys
 * each constant by its lower-cased getAlias().
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.sys.IEnumAlias;
import com.valrerio.core.toolkit.AssertKit;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 枚举别名数据。
 */

@AlwaysCache
public final class EnumAliasData
{
    /**
     * 枚举字段名称，字段值 。
     */
    private HashMap<String, IEnumAlias> enumValues;

    /**
     * 第一个值。
     */
    private IEnumAlias firstValue;

    public EnumAliasData(Class<?> enumType)
    {
        System.out.println(enumType);
        // The array cast succeeds only when the enum's constants implement IEnumAlias.
        IEnumAlias[] values = (IEnumAlias[]) enumType.getEnumConstants();
        AssertKit.isTrue(values.length > 0,
                MessageFormat.format("枚举类型{0}的成员至少应该有一个", enumType));

        firstValue = values[0];
        enumValues = new HashMap<String, IEnumAlias>(values.length);
        for (IEnumAlias value : values)
        {
            String name = value.getAlias();
            // Aliases that differ only in case collide, and the later constant overwrites the
            // earlier one.
            enumValues.put(name.toLowerCase(), (IEnumAlias)value);
        }

    }

    public final Object getFirstValue()
    {
        return firstValue;
    }

    public final Object getValue(String value)
    {
        // An unknown alias returns null, unlike EnumData.getValue, which throws.
        return enumValues.get(value.toLowerCase());
    }
}
