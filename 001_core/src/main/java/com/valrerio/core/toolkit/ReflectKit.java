package com.valrerio.core.toolkit;

import cn.hutool.core.util.ReflectUtil;

/**
 * 反射工具
 */
public final class ReflectKit {

    private ReflectKit() {
    }

    /**
     * 获取对象的字段值，包括私有字段和父类的字段
     *
     * @param obj       对象
     * @param fieldName 字段名
     * @return 字段值
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        return ReflectUtil.getFieldValue(obj, fieldName);
    }
}
