/*
 * Static helper that looks up a Charset by name by delegating to Hutool's CharsetUtil.
 */
package com.valrerio.core.toolkit;

import cn.hutool.core.util.CharsetUtil;

import java.nio.charset.Charset;

/**
 * 字符集工具
 */
public final class CharsetKit {

    /**
     * A private constructor keeps the helper from being instantiated.
     */
    private CharsetKit() {
    }

    /**
     * 根据名称获取字符集，名称为空时返回系统默认字符集
     *
     * @param charsetName 字符集名称
     * @return 字符集
     */
    public static Charset charset(String charsetName) {
        return CharsetUtil.charset(charsetName);
    }
}
