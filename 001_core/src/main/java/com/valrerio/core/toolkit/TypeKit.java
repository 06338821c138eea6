/*
 * Delegates to Hutool's TypeUtil to read the first generic type argument of a class; the lookup
 * itself happens inside that library.
 */
package com.valrerio.core.toolkit;

import cn.hutool.core.util.TypeUtil;

import java.lang.reflect.Type;

/**
 * 类型工具
 */
public final class TypeKit {

    private TypeKit() {
    }

    /**
     * 获取类型的第一个泛型参数，类本身没有泛型参数时取其父类或接口上的泛型参数
     *
     * @param clazz 类型
     * @return 泛型参数类型，没有时返回null
     */
    public static Type getTypeArgument(Class<?> clazz) {
        return TypeUtil.getTypeArgument(clazz);
    }
}
