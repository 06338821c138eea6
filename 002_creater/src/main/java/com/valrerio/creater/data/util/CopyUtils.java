package com.valrerio.creater.data.util;

import com.valrerio.core.toolkit.ArrayKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.MapKit;
import com.valrerio.core.toolkit.ObjectKit;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 复制工具
 *
 */
public class CopyUtils {
    /**
     * 复制集合
     *
     * @param list
     * @param <T>
     * @return
     */
    public static<T>  List<T> copyCollection(List<T> list){
       // Overloads are picked by static type, so a variable declared as List comes here even when
       // it holds an ArrayList, and the result is typed only as List.
       return  CollectionKit.cloneByCloneable(list);
    }
    /**
     * 复制集合
     *
     * @param list
     * @param <T>
     * @return
     */
    public static<T>  ArrayList<T> copyCollection(ArrayList<T> list){
        // The cast throws ClassCastException unless CollectionKit returns an ArrayList, and this
        // overload lets callers keep the concrete type without casting.
        return  (ArrayList<T>)CollectionKit.cloneByCloneable(list);
    }
    /**
     * 复制集合
     *
     * @param list
     * @param <T>
     * @return
     */
    public static<T>  LinkedList<T> copyCollection(LinkedList<T> list){
        return  (LinkedList<T>)CollectionKit.cloneByCloneable(list);
    }
    /**
     * 复制集合
     * @param list
     * @param <T>
     * @return
     */
    public static<T>  HashSet<T> copyCollection(HashSet<T> list){
        return  (HashSet<T>)CollectionKit.cloneByCloneable(list);
    }
    /**
     * 复制集合
     *
     * @param list
     * @param <T>
     * @return
     */
    public static<T>  Set<T> copyCollection(Set<T> list){
        return  CollectionKit.cloneByCloneable(list);
    }
    /**
     * 复制数组
     *
     * @param list
     * @param <T>
     * @return
     */
    public static<T>  T[] copyArray(T[] list){
        // Under erasure this cast checks only against Object[], so a wrong element type shows up
        // later, where the array is used.
        return  (T[])ArrayKit.cloneByCloneable(list);
    }
    /**
     * 复制Map
     *
     * @param map
     * @param <K>
     * @param <V>
     * @return
     */
    public static<K,V>  Map<K,V> copyMap(Map<K,V> map){
        return  MapKit.cloneValueByCloneable(map);
    }

    /**
     * 复制对象
     * @param target
     * @param <T>
     * @return
     */
    public static<T>  T copyObject(T target){
        return  ObjectKit.cloneByCloneable(target);
    }

}
