/*
 * Combines list listeners into a binary chain so that one filledListTables call reaches all of
 * them. add builds the chain, and remove delegates to the base class's removal and casts the
 * result back to IListListener.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.creater.data.FilledListEventArgs;
import com.valrerio.creater.data.IListListener;

import java.util.EventListener;

/**
 * 数据列表回调的多播器，多个订阅者时一次性通知所有订阅者
 *
 */
public class ListEventMulticaster extends EventMulticaster implements IListListener {

    protected ListEventMulticaster(EventListener a, EventListener b) {
        super(a, b);
    }

    public static IListListener add(IListListener a, IListListener b) {
        return addInternal(a, b);
    }

    public static IListListener remove(IListListener l, IListListener oldl) {
        return (IListListener) removeInternal(l, oldl);
    }

    protected EventListener addInternal(EventListener a, EventListener b) {
        return addInternal((IListListener) a, (IListListener) b);
    }

    /**
     * 添加列表回调，生成一个回调方法的多次回调类
     *
     * @param a   回调类A
     * @param b   回调类B
     * @return 一个回调类
     */
    protected static IListListener addInternal(IListListener a, IListListener b) {
        // Adding to a null side returns the other listener unwrapped, so a single subscriber is
        // never wrapped in a multicaster.
        if (a == null) return b;
        if (b == null) return a;
        return new ListEventMulticaster(a, b);
    }

    @Override
    public void filledListTables(final FilledListEventArgs args) {
        // a is notified before b; for example, add(add(l1, l2), l3) builds ((l1, l2), l3) and
        // calls l1, then l2, then l3.
        if (a != null) {
            ((IListListener) a).filledListTables(args);
        }
        if (b != null) {
            ((IListListener) b).filledListTables(args);
        }
    }
}
