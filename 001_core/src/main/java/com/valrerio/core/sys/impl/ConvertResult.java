/*
 * Immutable pair of a success flag and a converted value. The flag tells a failed conversion apart
 * from a successful one that produced null.
 */
package com.valrerio.core.sys.impl;

/**
 * 类型转换的结果
 */
public final class ConvertResult {
    private final boolean success;
    private final Object value;

    /**
     * @param success 是否转换成功
     * @param value   转换后的值
     */
    public ConvertResult(boolean success, Object value) {
        this.success = success;
        this.value = value;
    }

    /** 是否转换成功 */
    public boolean isSuccess() {
        return this.success;
    }

    /** 转换后的值 */
    public Object getValue() {
        return this.value;
    }
}
