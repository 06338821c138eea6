package com.valrerio.core.toolkit;

import cn.hutool.core.util.ObjectUtil;
import com.valrerio.core.data.DbNull;
import com.valrerio.core.lang.Copyable;

import java.util.Objects;
import java.util.Optional;

/**
 * 对象工具
 */
public final class ObjectKit {

    private ObjectKit() {
    }

    /**
     * 对象是否为null，数据库空值{@link DbNull#value}也算作null
     *
     * @param obj 对象
     * @return 是否为null
     */
    public static boolean isNull(Object obj) {
        return obj == DbNull.value || ObjectUtil.isNull(obj);
    }

    /**
     * 对象是否为空：null、空字符串、空集合、空Map、空数组
     *
     * @param obj 对象
     * @return 是否为空
     */
    public static boolean isEmpty(Object obj) {
        return ObjectUtil.isEmpty(obj);
    }

    /**
     * 对象为null时返回默认值
     *
     * @param obj          对象
     * @param defaultValue 默认值
     * @param <T>          对象类型
     * @return 对象或默认值
     */
    public static <T> T defaultIfNull(T obj, T defaultValue) {
        return obj == null ? defaultValue : obj;
    }

    /**
     * 比较两个对象是否相等，两者都为null时相等，数组比较其内容
     *
     * @param obj1 对象1
     * @param obj2 对象2
     * @return 是否相等
     */
    public static boolean nullSafeEquals(Object obj1, Object obj2) {
        return Objects.deepEquals(obj1, obj2);
    }

    /**
     * 对象转为字符串，null返回null
     *
     * @param obj 对象
     * @return 字符串
     */
    public static String toString(Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * 将对象转为指定类型，对象不是该类型的实例时返回null
     *
     * @param obj   对象
     * @param clazz 类型
     * @param <T>   类型
     * @return 转换后的对象或null
     */
    public static <T> T cast(Object obj, Class<T> clazz) {
        return clazz.isInstance(obj) ? clazz.cast(obj) : null;
    }

    /**
     * 将对象转为指定类型，对象不是该类型的实例时返回空的Optional
     *
     * @param obj   对象
     * @param clazz 类型
     * @param <T>   类型
     * @return 转换后的对象
     */
    public static <T> Optional<T> castOptional(Object obj, Class<T> clazz) {
        return Optional.ofNullable(cast(obj, clazz));
    }

    /**
     * 复制对象：实现了 {@link Copyable} 或 {@link com.valrerio.core.lang.Cloneable} 的对象通过其copy方法复制，
     * 其他对象原样返回
     *
     * @param obj 对象
     * @param <T> 对象类型
     * @return 对象副本
     */
    @SuppressWarnings("unchecked")
    public static <T> T cloneByCloneable(T obj) {
        if (obj instanceof Copyable) {
            return ((Copyable<T>) obj).copy();
        }
        if (obj instanceof com.valrerio.core.lang.Cloneable) {
            return ((com.valrerio.core.lang.Cloneable<T>) obj).copy();
        }
        return obj;
    }
}
