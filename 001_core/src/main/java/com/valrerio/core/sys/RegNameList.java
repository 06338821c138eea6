/*
 * Keeps IRegName items keyed by registration name in insertion order and presents them as a
 * Collection. Adding skips an item whose name is already present. add and remove call the
 * overridable onAdded and onRemoved hooks with the item's position, and clear calls onCleared, so
 * subclasses can react to changes. addOrReplace swaps an existing entry in place without calling a
 * hook.
 */
package com.valrerio.core.sys;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.lang.Copyable;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.MapKit;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 注册名称实体 <IRegName> 集合
 *
 * @param <T> 泛型参数
 */
public class RegNameList<T extends IRegName> implements Collection<T>, Copyable<RegNameList<T>>, Serializable {

    private LinkedHashMap<String, T> map;

    /**
     * 初始化<see cref="RegNameList{T}"/>类的新实例
     */
    public RegNameList() {
        map = new LinkedHashMap<String, T>();
    }

    @Override
    public final int size() {
        return map.size();
    }

    @Override
    public final boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public final boolean contains(Object o) {
        // Compares against stored items with equals, not by registration name.
        return map.containsValue(o);
    }

    /**
     * 判断是否包含指定key值
     *
     * @param name 注册名称
     */
    public final boolean containsKey(String name) {
        return map.containsKey(name);
    }

    /**
     * 获取注册项
     *
     * @param name 名称
     */
    public final T getItem(String name) {
        return map.get(name);
    }

    @Override
    public final Iterator<T> iterator() {
        return map.values().iterator();
    }

    @Override
    public final Object[] toArray() {
        Object[] ob = map.values().toArray();
        return ob;
    }

    @SuppressWarnings("all")
    @Override
    public final <T> T[] toArray(T[] a) {
        return map.values().toArray(a);
    }

    @Override
    public final boolean add(T e) {
        // Uniqueness is by registration name: a second item with the same name is ignored and
        // false is returned.
        if (!map.containsKey(e.getRegName())) {
            // The index is taken before put, so it is the new item's position; for example, adding
            // to a list of 3 reports index 3.
            int index = map.size();
            map.put(e.getRegName(), e);
            onAdded(e, index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean remove(Object o) {
        T item = (T) o;
        if (map.containsKey(item.getRegName())) {
            // The position is computed while the item is still in the map, since removing it first
            // would lose its place.
            int index = getIndex(o);
            map.remove(item.getRegName());
            onRemoved(item, index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean containsAll(Collection<?> c) {
        return map.values().containsAll(c);
    }

    @SuppressWarnings("all")
    @Override
    public final boolean addAll(Collection<? extends T> c) {
        boolean result = false;
        Iterator<T> iter = (Iterator<T>) c.iterator();
        while (iter.hasNext()) {
            T item = iter.next();
            // Only items with new names reach add, which fires onAdded for each one; the result
            // becomes true once any item is added.
            if (!map.containsKey(item.getRegName())) {
                result = true;
                add(item);
            }
        }
        return result;
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        boolean result = false;
        Iterator<?> iter = c.iterator();
        while (iter.hasNext()) {
            T t = (T) iter.next();
            if (map.containsKey(t.getRegName())) {
                result = true;
                remove(t);
            }
        }
        return result;
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        return map.values().retainAll(c);
    }

    @Override
    public final void clear() {
        map.clear();
        onCleared();
    }

    /**
     * 添加或替换项
     *
     * @param item 数据项
     */
    public final void addOrReplace(T item) {
        AssertKit.notNull(item);
        // Replacing keeps the entry's original position, because a LinkedHashMap put on an
        // existing key does not move it, and no hook is called.
        if (map.containsKey(item.getRegName())) {
            map.put(item.getRegName(), item);
        } else {
            add(item);
        }
    }

    /**
     * 获取数据项在集合中的位置
     *
     * @param o 数据项
     */
    public final int getIndex(Object o) {
        // Walks the values in insertion order until equals matches; if nothing matches, the result
        // equals size(), for example 3 for a list of 3.
        int i = 0;
        Iterator<T> iter = map.values().iterator();
        while (iter.hasNext()) {
            T t = iter.next();
            if (o.equals(t))
                break;
            i++;
        }
        return i;
    }

    /**
     * 添加数据项后执行
     *
     * @param item  数据项
     * @param index 位置
     */
    public void onAdded(T item, int index) {

    }

    /**
     * 删除数据项后执行
     *
     * @param item  数据项
     * @param index 位置
     */
    public void onRemoved(T item, int index) {

    }

    /**
     * 清除全部数据后执行
     */
    public void onCleared() {

    }

    /**
     * 获取对象副本
     */
    @Override
    public RegNameList<T> copy() {
        RegNameList<T> t = null;
        try {
            // super.clone copies fields one by one, leaving the copy sharing this list's map, so
            // the next line replaces it with what MapKit.cloneValueByCloneable returns; a
            // CloneNotSupportedException is rethrown unchecked.
            t = (RegNameList<T>) super.clone();
            t.map = (LinkedHashMap<String, T>) MapKit.cloneValueByCloneable(map);
            return t;
        } catch (CloneNotSupportedException e) {
            throw new CloneRuntimeException(e);
        }
    }

    /**
     * 比较对象是否相等
     *
     * @param o 参与比较的其它对象
     */
    @Override
    public boolean equals( Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RegNameList<?> that = (RegNameList<?>) o;

        // Compares the maps as sets of name-item pairs, so order does not matter, while the
        // getClass check keeps subclasses from equalling this class.
        return map != null ? map.equals(that.map) : that.map == null;

    }

    /**
     * hash码,用以确定该对象在哈希表中的索引位置
     */
    @Override
    public int hashCode() {
        return map != null ? map.hashCode() : 0;
    }
}
