package com.valrerio.core.toolkit;

import cn.hutool.core.lang.Validator;

/**
 * 校验工具
 */
public final class ValidateKit {

    private ValidateKit() {
    }

    /**
     * 是否为中国车牌号（包括新能源车牌）
     *
     * @param value 值
     * @return 是否为车牌号
     */
    public static boolean isPlateNumber(String value) {
        return Validator.isPlateNumber(value);
    }
}
