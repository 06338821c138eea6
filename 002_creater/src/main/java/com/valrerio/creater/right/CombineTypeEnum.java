/*
 * How conditions combine: And needs all to hold, Or any.
 */
package com.valrerio.creater.right;

public enum CombineTypeEnum {
    /**
     * 同时成立
     */
    And,
    /**
     * 任意成立
     */
    Or
}
