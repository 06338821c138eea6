/*
 * Presents an Iterable of TSource as an Iterable of the supertype TDest without copying. Each
 * element passes through unchanged, typed as TDest, and remove is forwarded to the source
 * iterator.
 */
package com.valrerio.core.sys.impl;

import java.util.Iterator;

/**
 * 名称：IterableWrapper
 * 命名空间：com.valrerio.core.sys.impl
 * 说明：迭代器转化
 */

public final class IterableWrapper<TDest, TSource extends TDest> implements Iterable<TDest> {
    private Iterable<TSource> source;


    private class IteratorWrapper implements Iterator<TDest> {
        private Iterator<TSource> sourceIterator;

        /**
         * Every call to iterator() builds a new wrapper, which asks the source for a fresh
         * iterator. The source can therefore be traversed more than once if it supports that.
         */
        public IteratorWrapper() {
            sourceIterator = source.iterator();
        }

        public boolean hasNext() {
            return sourceIterator.hasNext();
        }

        public TDest next() {
            TDest result = sourceIterator.next();
            return result;
        }

        public void remove() {
            sourceIterator.remove();
        }
    }

    public IterableWrapper(Iterable<TSource> source) {
        this.source = source;
    }

    @Override
    public Iterator<TDest> iterator() {
        return new IteratorWrapper();
    }

}
