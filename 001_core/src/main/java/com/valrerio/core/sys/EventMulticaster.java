package com.valrerio.core.sys;

import java.util.EventListener;

/**
 * 事件多播器的基类，把两个侦听器组合为一个（参照 java.awt.AWTEventMulticaster）。
 * 子类实现自己的侦听器接口，把事件依次分发给 a 和 b
 */
public abstract class EventMulticaster implements EventListener {
    protected final EventListener a, b;

    protected EventMulticaster(EventListener a, EventListener b) {
        this.a = a;
        this.b = b;
    }

    /**
     * 组合两个侦听器，由子类创建自己类型的多播器
     *
     * @param a 侦听器
     * @param b 另一个侦听器
     * @return 组合后的侦听器
     */
    protected abstract EventListener addInternal(EventListener a, EventListener b);

    /**
     * 从当前多播器中移除侦听器
     *
     * @param oldl 要移除的侦听器
     * @return 移除后的侦听器
     */
    protected EventListener remove(EventListener oldl) {
        if (oldl == this.a) {
            return this.b;
        }
        if (oldl == this.b) {
            return this.a;
        }
        EventListener a2 = removeInternal(this.a, oldl);
        EventListener b2 = removeInternal(this.b, oldl);
        if (a2 == this.a && b2 == this.b) {
            return this;
        }
        return addInternal(a2, b2);
    }

    /**
     * 从侦听器 l 中移除侦听器 oldl
     *
     * @param l    侦听器（可能是多播器）
     * @param oldl 要移除的侦听器
     * @return 移除后的侦听器
     */
    protected static EventListener removeInternal(EventListener l, EventListener oldl) {
        if (l == oldl || l == null) {
            return null;
        }
        if (l instanceof EventMulticaster) {
            return ((EventMulticaster) l).remove(oldl);
        }
        return l;
    }
}
