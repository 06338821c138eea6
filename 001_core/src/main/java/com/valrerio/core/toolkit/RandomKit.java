package com.valrerio.core.toolkit;

import cn.hutool.core.util.RandomUtil;

/**
 * 随机工具
 */
public final class RandomKit {

    private RandomKit() {
    }

    /**
     * 生成由小写字母和数字组成的随机字符串
     *
     * @param length 长度
     * @return 随机字符串
     */
    public static String randomString(int length) {
        return RandomUtil.randomString(length);
    }
}
