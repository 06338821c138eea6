package com.valrerio.core.toolkit;

import cn.hutool.core.util.ArrayUtil;

/**
 * 数组工具
 */
public final class ArrayKit {

    private ArrayKit() {
    }

    /**
     * 对象是否为空数组：null或长度为0的数组（包括基本类型数组）；非数组对象返回false
     *
     * @param array 数组对象
     * @return 是否为空
     */
    public static boolean isEmpty(Object array) {
        return ArrayUtil.isEmpty(array);
    }

    /**
     * 数组是否不为空
     *
     * @param array 数组
     * @param <T>   元素类型
     * @return 是否不为空
     */
    public static <T> boolean isNotEmpty(T[] array) {
        return ArrayUtil.isNotEmpty(array);
    }

    /**
     * 数组转为字符串，例如[a, b]
     *
     * @param array 数组
     * @return 字符串
     */
    public static String toString(Object array) {
        return ArrayUtil.toString(array);
    }

    /**
     * 将可迭代对象转为数组
     *
     * @param iterable      可迭代对象
     * @param componentType 元素类型
     * @param <T>           元素类型
     * @return 数组
     */
    public static <T> T[] toArray(Iterable<T> iterable, Class<T> componentType) {
        return ArrayUtil.toArray(iterable, componentType);
    }

    /**
     * 复制数组，元素通过 {@link ObjectKit#cloneByCloneable(Object)} 复制
     *
     * @param array 数组
     * @param <T>   元素类型
     * @return 数组副本
     */
    public static <T> T[] cloneByCloneable(T[] array) {
        if (array == null) {
            return null;
        }
        T[] result = array.clone();
        for (int i = 0; i < result.length; i++) {
            result[i] = ObjectKit.cloneByCloneable(result[i]);
        }
        return result;
    }
}
