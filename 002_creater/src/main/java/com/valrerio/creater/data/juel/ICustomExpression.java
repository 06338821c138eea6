/*
 * Contract for items that render themselves to a string from the given contexts.
 */
package com.valrerio.creater.data.juel;

import com.valrerio.creater.data.JuelContext;

public interface ICustomExpression {
    public String execute(JuelContext... contexts);
}
