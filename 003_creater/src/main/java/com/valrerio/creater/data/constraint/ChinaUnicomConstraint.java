/*
 * Binds the carrier name to an 11-digit pattern: 1, a listed two-digit prefix and 8 digits, or
 * 1709 and 7 digits.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 中国联通手机号码的约束
 *
 */
public class ChinaUnicomConstraint extends BaseMobileConstraint {
	public ChinaUnicomConstraint(IFieldInfo field) {
		super(field, "中国联通", "(^1(3[0-2]|4[5]|5[56]|7[06]|8[56])\\d{8}$)|(^1709\\d{7}$)");
	}
}
