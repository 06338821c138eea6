/*
 * Carrier constraint with the same shape: a label plus an anchored pattern whose two alternatives
 * each match exactly eleven digits.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 中国电信手机号码的约束
 */
public class ChinaTelcomConstraint extends BaseMobileConstraint {
    public ChinaTelcomConstraint(IFieldInfo field) {
        super(field, "中国电信", "(^1(33|53|7[37]|8[019])\\d{8}$)|(^1700\\d{7}$)");
    }
}
