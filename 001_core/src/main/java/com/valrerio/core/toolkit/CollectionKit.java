package com.valrerio.core.toolkit;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.lang.Filter;
import com.valrerio.core.lang.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 集合工具
 */
public final class CollectionKit {

    private CollectionKit() {
    }

    /**
     * 带索引的元素消费者
     *
     * @param <T> 元素类型
     */
    public interface Consumer<T> {
        /**
         * 处理一个元素
         *
         * @param value 元素
         * @param index 元素的索引
         */
        void accept(T value, int index);
    }

    /**
     * Map是否为空（null或没有元素）
     *
     * @param map Map
     * @return 是否为空
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return CollUtil.isEmpty(map);
    }

    /**
     * 可迭代对象是否为空（null或没有元素）
     *
     * @param iterable 可迭代对象
     * @return 是否为空
     */
    public static boolean isEmpty(Iterable<?> iterable) {
        return CollUtil.isEmpty(iterable);
    }

    /**
     * Map是否不为空
     *
     * @param map Map
     * @return 是否不为空
     */
    public static boolean isNotEmpty(Map<?, ?> map) {
        return CollUtil.isNotEmpty(map);
    }

    /**
     * 可迭代对象是否不为空（null或没有元素）
     *
     * @param iterable 可迭代对象
     * @return 是否不为空
     */
    public static boolean isNotEmpty(Iterable<?> iterable) {
        return CollUtil.isNotEmpty(iterable);
    }

    /**
     * 新建HashSet
     *
     * @param values 元素
     * @param <T>    元素类型
     * @return HashSet
     */
    @SafeVarargs
    public static <T> HashSet<T> newHashSet(T... values) {
        return CollUtil.newHashSet(values);
    }

    /**
     * 新建ArrayList
     *
     * @param values 元素
     * @param <T>    元素类型
     * @return ArrayList
     */
    @SafeVarargs
    public static <T> ArrayList<T> newArrayList(T... values) {
        return CollUtil.newArrayList(values);
    }

    /**
     * 用集合中的元素新建ArrayList
     *
     * @param collection 集合
     * @param <T>        元素类型
     * @return ArrayList
     */
    public static <T> ArrayList<T> newArrayList(Collection<T> collection) {
        return CollUtil.newArrayList(collection);
    }

    /**
     * 用迭代器中的元素新建ArrayList
     *
     * @param iterator 迭代器
     * @param <T>      元素类型
     * @return ArrayList
     */
    public static <T> ArrayList<T> newArrayList(Iterator<T> iterator) {
        return CollUtil.newArrayList(iterator);
    }

    /**
     * 新建LinkedList
     *
     * @param values 元素
     * @param <T>    元素类型
     * @return LinkedList
     */
    @SafeVarargs
    public static <T> LinkedList<T> newLinkedList(T... values) {
        return CollUtil.newLinkedList(values);
    }

    /**
     * 将数组中的元素加入集合
     *
     * @param collection 集合
     * @param values     元素数组
     * @param <T>        元素类型
     * @return 原集合
     */
    public static <T> Collection<T> addAll(Collection<T> collection, T[] values) {
        return CollUtil.addAll(collection, values);
    }

    /**
     * 将可迭代对象中的元素加入集合
     *
     * @param collection 集合
     * @param iterable   可迭代对象
     * @param <T>        元素类型
     * @return 原集合
     */
    public static <T> Collection<T> addAll(Collection<T> collection, Iterable<T> iterable) {
        return CollUtil.addAll(collection, iterable);
    }

    /**
     * 查找第一个满足过滤器的元素
     *
     * @param iterable 可迭代对象
     * @param filter   过滤器
     * @param <T>      元素类型
     * @return 找到的元素，没有时返回null
     */
    public static <T> T findOne(Iterable<T> iterable, Filter<T> filter) {
        return CollUtil.findOne(iterable, filter);
    }

    /**
     * 过滤集合，返回由满足过滤器的元素组成的新列表，原集合不变
     *
     * @param collection 集合
     * @param filter     过滤器
     * @param <T>        元素类型
     * @return 新列表
     */
    public static <T> List<T> filter(Collection<T> collection, Filter<T> filter) {
        List<T> result = new ArrayList<>();
        if (collection != null) {
            for (T item : collection) {
                if (filter.accept(item)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    /**
     * 转换列表中的每个元素，返回新列表
     *
     * @param list     列表
     * @param function 转换函数
     * @param <P>      原元素类型
     * @param <R>      新元素类型
     * @return 新列表
     */
    public static <P, R> List<R> transform(List<P> list, Function<P, R> function) {
        List<R> result = new ArrayList<>(list.size());
        for (P item : list) {
            result.add(function.call(item));
        }
        return result;
    }

    /**
     * 复制列表，列表的类型保持不变，元素通过其copy方法复制
     *
     * @param list 列表
     * @param <T>  元素类型
     * @return 列表副本
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> cloneByCloneable(List<T> list) {
        return (List<T>) cloneCollection(list);
    }

    /**
     * 复制集合，集合的类型保持不变，元素通过其copy方法复制
     *
     * @param set 集合
     * @param <T> 元素类型
     * @return 集合副本
     */
    @SuppressWarnings("unchecked")
    public static <T> Set<T> cloneByCloneable(Set<T> set) {
        return (Set<T>) cloneCollection(set);
    }

    /**
     * 新建同类型的集合，并放入复制后的元素
     *
     * @param collection 集合
     * @param <T>        元素类型
     * @return 集合副本
     */
    private static <T> Collection<T> cloneCollection(Collection<T> collection) {
        if (collection == null) {
            return null;
        }
        Collection<T> result = CollUtil.create(collection.getClass());
        for (T item : collection) {
            result.add(ObjectKit.cloneByCloneable(item));
        }
        return result;
    }
}
