/*
 * Static helper that turns a string into a boolean by delegating to Hutool's BooleanUtil.
 */
package com.valrerio.core.toolkit;

import cn.hutool.core.util.BooleanUtil;

/**
 * 布尔工具
 */
public final class BooleanKit {

    /**
     * A private constructor keeps the helper from being instantiated.
     */
    private BooleanKit() {
    }

    /**
     * 字符串转为布尔值，true、yes、y、t、ok、1、on、是、对、真等（忽略大小写）为true，其他为false
     *
     * @param valueStr 字符串
     * @return 布尔值
     */
    public static boolean toBoolean(String valueStr) {
        return BooleanUtil.toBoolean(valueStr);
    }
}
