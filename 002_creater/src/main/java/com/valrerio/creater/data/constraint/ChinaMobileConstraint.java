/*
 * Mobile-number constraint that hands a carrier label and an anchored pattern to the shared base;
 * each alternative in the pattern matches exactly eleven digits.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.metadata.IFieldInfo;

/**
 * 中国移动手机号码的约束
 */
public class ChinaMobileConstraint extends BaseMobileConstraint {
    public ChinaMobileConstraint(IFieldInfo field) {
        super(field, "中国移动", "(^1(3[4-9]|4[7]|5[0-27-9]|7[8]|8[2-478])\\d{8}$)|(^1705\\d{7}$)");
    }
}
