package com.valrerio.core.toolkit;

import cn.hutool.core.collection.IterUtil;
import com.google.common.collect.Iterables;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * 可迭代对象工具
 */
public final class IterKit {

    private IterKit() {
    }

    /**
     * 将单个对象转为只含该对象的可迭代对象
     *
     * @param item 对象
     * @param <T>  对象类型
     * @return 可迭代对象
     */
    public static <T> Iterable<T> convert(T item) {
        return Collections.singletonList(item);
    }

    /**
     * 将数组转为可迭代对象，数组为null时没有元素
     *
     * @param array 数组
     * @param <T>   元素类型
     * @return 可迭代对象
     */
    public static <T> Iterable<T> convert(T[] array) {
        return new ArrayIterable<>(array);
    }

    /**
     * 将迭代器包装为可迭代对象（只能迭代一次）
     *
     * @param iterator 迭代器
     * @param <T>      元素类型
     * @return 可迭代对象
     */
    public static <T> Iterable<T> wrap(Iterator<T> iterator) {
        return () -> iterator;
    }

    /**
     * 跳过null元素
     *
     * @param iterable 可迭代对象
     * @param <T>      元素类型
     * @return 不含null元素的可迭代对象
     */
    public static <T> Iterable<T> skipNulls(Iterable<T> iterable) {
        return Iterables.filter(iterable, Objects::nonNull);
    }

    /**
     * 可迭代对象是否为空（null或没有元素）
     *
     * @param iterable 可迭代对象
     * @return 是否为空
     */
    public static boolean isEmpty(Iterable<?> iterable) {
        return IterUtil.isEmpty(iterable);
    }

    /**
     * 可迭代对象是否不为空
     *
     * @param iterable 可迭代对象
     * @return 是否不为空
     */
    public static boolean isNotEmpty(Iterable<?> iterable) {
        return IterUtil.isNotEmpty(iterable);
    }

    /**
     * 查找第一个满足条件的元素
     *
     * @param iterator  迭代器
     * @param predicate 条件
     * @param <T>       元素类型
     * @return 找到的元素
     */
    public static <T> Optional<T> find(Iterator<T> iterator, Predicate<? super T> predicate) {
        while (iterator.hasNext()) {
            T item = iterator.next();
            if (predicate.test(item)) {
                return Optional.ofNullable(item);
            }
        }
        return Optional.empty();
    }
}
