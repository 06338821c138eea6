package com.valrerio.core.toolkit;

import cn.hutool.core.util.ClassUtil;

/**
 * 类工具
 */
public final class ClassKit {

    private ClassKit() {
    }

    /**
     * 目标类型是否可以由源类型赋值（源类型是目标类型本身、子类或实现，基本类型与其包装类型互通）
     *
     * @param targetType 目标类型
     * @param sourceType 源类型
     * @return 是否可以赋值
     */
    public static boolean isAssignable(Class<?> targetType, Class<?> sourceType) {
        return ClassUtil.isAssignable(targetType, sourceType);
    }
}
