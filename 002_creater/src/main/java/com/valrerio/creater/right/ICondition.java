/*
 * Contract for a yes/no test over a row's field values plus extra named context.
 */
package com.valrerio.creater.right;

import com.valrerio.creater.data.IFieldValueProvider;

import java.util.Map;

public interface ICondition {
    boolean checkCondition(IFieldValueProvider valueProvider,Map<String,Object> otherContext);
}
