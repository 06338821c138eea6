/*
 * Wraps URL handling for parameter values: encoding delegates to Hutool's encodeAll, while
 * decoding uses the JDK URLDecoder with UTF-8.
 */
package com.valrerio.core.toolkit;

import cn.hutool.core.util.URLUtil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * URL工具
 */
public final class URLKit {

    private URLKit() {
    }

    /**
     * 按UTF-8编码URL中的参数值，除字母、数字和-_.~外的字符都会被编码，null返回null
     *
     * @param value 参数值
     * @return 编码后的字符串
     */
    public static String encode(String value) {
        return URLUtil.encodeAll(value);
    }

    /**
     * 按UTF-8解码字符串，无法解码时返回原字符串
     *
     * @param value 编码后的字符串
     * @return 解码后的字符串
     */
    public static String decodeSafe(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // A malformed escape such as a lone percent sign makes URLDecoder throw, so the raw
            // input comes back unchanged.
            return value;
        }
    }
}
