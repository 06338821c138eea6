/*
 * Converts between a fixed set of names and int values for text, and reads or writes the int
 * through reflection on a primitive int field. The constructor pairs names[i] with values[i] into
 * two lookup maps, one for each direction, which the two convert methods consult.
 */
package com.valrerio.core.sys;

import com.valrerio.core.toolkit.AssertKit;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.HashMap;

/// <summary>
/// 字符串与Int类型转换器
/// </summary>
public abstract class StringIntConverter extends PrimitiveTypeConverter {

    private HashMap<String, Integer> nameMap;

    private HashMap<Integer, String> valueMap;

    /**
     * Pairs are taken by index. A repeated name keeps its last value and a repeated value keeps
     * its last name, so the two maps can then disagree.
     */
    protected StringIntConverter(String[] names, int[] values) {
        AssertKit.notNull(names);
        AssertKit.notNull(values);
        AssertKit.isTrue(names.length == values.length, "names", "参数names和参数values的个数必须一致");
        nameMap = new HashMap();
        valueMap = new HashMap();
        for (int i = 0; i < values.length; i++) {
            final int value = values[i];
            final String name = names[i];
            nameMap.put(name, value);
            valueMap.put(value, name);
        }
    }

    @Override
    protected Object getPrimitiveValue(Object receiver, Field field) throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        return field.getInt(receiver);
    }

    @Override
    protected void setPrimitiveValue(Object receiver, Field field, Object value) throws IllegalArgumentException, IllegalAccessException {
        AssertKit.notNull(receiver);
        AssertKit.notNull(field);
        // Any value that is not an Integer, null included, fails this assertion before the
        // unboxing cast below.
        AssertKit.isTrue(value instanceof Integer, "value", MessageFormat.format("value类型必须是Int类型，现在类型为{0}", value == null ? "null" : value.getClass()));
        int intValue = (Integer) value;
        field.setInt(receiver, intValue);
    }

    @Override
    public Object convertFromString(String text, ReadSettings settings) {
        // Text that is not one of the registered names yields -1 rather than an error.
        Integer result = nameMap.get(text);
        if (result != null) {
            return result;
        }
        return -1;
    }

    @Override
    public String convertToString(Object value, WriteSettings settings) {
        // The value is used directly as a key, so it must be an Integer equal to a registered
        // value; anything else gives an empty string.
        String result = valueMap.get(value);
        if (result == null) {
            return "";
        }
        return result;
    }
}
