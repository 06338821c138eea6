/*
 * Wraps a single value as an Iterable. Each call to iterator returns a fresh Guava
 * AbstractIterator that yields the value once and then ends, so the iterable can be traversed any
 * number of times.
 */
package com.valrerio.core.sys.impl;

import com.google.common.collect.AbstractIterator;

import java.util.Iterator;

/**
 * 只包含一个对象的迭代器，此Iterator只迭代1次，返回构造时传入的对象
 *
 */
public class ObjectIterable<T extends Object> implements Iterable<T> {

    private class ObjectIterator extends AbstractIterator<T> {

        /**
         * Per-iterator flag: the first computeNext returns obj and later calls signal end of data.
         */
        private boolean used = false;

        @Override
        protected T computeNext() {
            if (!used) {
                used = true;
                return obj;
            } else {
                return endOfData();
            }
        }
    }
    
    private final T obj;
    
    public ObjectIterable(T obj) {
        this.obj = obj;
    }
    
    @Override
    public Iterator<T> iterator() {
        return new ObjectIterator();
    }
    
}
