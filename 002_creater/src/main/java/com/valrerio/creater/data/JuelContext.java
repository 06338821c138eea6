/*
 * Pairs a registration name with an object instance, and builds arrays of these pairs with the row
 * value first under "row", followed by the context map's entries.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.CollectionKit;

import java.util.Arrays;
import java.util.Map;

public class JuelContext {

    private String regName;

    private Object instance;

    public JuelContext(String regName, Object instance) {
        this.regName = regName;
        this.instance = instance;
    }

    /**
     * Example: context {a=1, b=null} gives [row, a], because entries with a null key or value are
     * skipped. An empty context yields only the row entry.
     */
    public static JuelContext[] toContextArray(IFieldValueProvider rowValue, Map<String, Object> context) {
        JuelContext[] juelContexts = null;

        if (CollectionKit.isEmpty(context)) {
            juelContexts = new JuelContext[]{new JuelContext("row", rowValue)};
        } else {
            juelContexts = new JuelContext[context.size() + 1];
            juelContexts[0] = new JuelContext("row", rowValue);
            int index = 1;
            if (CollectionKit.isNotEmpty(context)) {
                for (Map.Entry<String, Object> e : context.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        juelContexts[index] = new JuelContext(e.getKey(), e.getValue());
                        ++index;
                    }
                }
            }
            // The array was sized for every entry plus the row, so it is trimmed to the filled
            // length when entries were skipped.
            if (index < juelContexts.length) {
                juelContexts = Arrays.copyOf(juelContexts, index);
            }
        }

        return juelContexts;
    }

    public final String getRegName() {
        return regName;
    }

    public Object getInstance() {
        return instance;
    }
}
