/*
 * Keeps a stack of the objects currently being processed. Null pushes are ignored, and popping an
 * empty stack returns null instead of throwing.
 */
package com.valrerio.core.sys;

import com.google.common.collect.ImmutableList;

import java.util.Iterator;
import java.util.Stack;

///<summary>对象上下文。</summary>
public class ObjectContext implements Iterable<Object> {
    /// <summary>轨迹列表。</summary>
    private final Stack<Object> objectStack;

    ///<summary>初始化类的新实例。</summary>
    public ObjectContext() {
        objectStack = new Stack<Object>();
    }

    @Override
    public Iterator<Object> iterator() {
        // Iterates over a snapshot, bottom of the stack first, so pushes or pops during a loop
        // neither affect it nor throw ConcurrentModificationException.
        return ImmutableList.copyOf(objectStack).iterator();
    }

    ///<summary>入栈。</summary>
    ///<param name="item">对象。</param>
    public final void push(Object item) {
        if (item == null) {
            return;
        }

        objectStack.push(item);
    }

    ///<summary>出栈。</summary>
    public final Object pop() {
        if (objectStack.isEmpty()) {
            return null;
        }

        return objectStack.pop();
    }

    ///<summary>清空栈。</summary>
    public final void clear() {
        objectStack.clear();
    }

    ///<summary>克隆上下文。</summary>
    @Override
    public final ObjectContext clone() {
        ObjectContext clone = new ObjectContext();

        if (objectStack.isEmpty()) {
            return clone;
        }

        // Copies the references bottom first through the snapshot iterator, so the clone pops in
        // the same order. The objects themselves are shared, not copied.
        for (Object item : this) {
            clone.objectStack.add(item);
        }

        return clone;
    }
}
