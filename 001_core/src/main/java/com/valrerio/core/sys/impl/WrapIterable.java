/*
 * Adapts an Iterator for use in for-each loops; iterator() returns the same instance every time,
 * so it can be traversed only once.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.toolkit.AssertKit;

import java.util.Iterator;

/**
 * 将Iterator接口转换为Iterable接口
 */
public class WrapIterable<T> implements Iterable<T> {
    private final Iterator<T> iterator;

    public WrapIterable(Iterator<T> iterator) {
        AssertKit.notNull(iterator);

        this.iterator = iterator;
    }

    @Override
    public Iterator<T> iterator() {
        return iterator;
    }
}
