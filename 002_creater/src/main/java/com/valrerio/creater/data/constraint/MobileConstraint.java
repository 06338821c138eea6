/*
 * Configures BaseMobileConstraint with a label and a pattern for eleven-digit numbers that start
 * with 1 followed by a digit from 3 to 9.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

public class MobileConstraint
        extends BaseMobileConstraint {
    public MobileConstraint(IFieldInfo field) {

        super(field, "手机", "^1[3456789]\\d{9}$");
    }
}
