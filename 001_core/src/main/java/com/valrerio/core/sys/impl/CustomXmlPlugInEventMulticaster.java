package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.CustomXmlPlugItemEventArgs;
import com.valrerio.core.sys.CustomXmlPlugItemListener;
import com.valrerio.core.sys.EventMulticaster;

import java.util.EventListener;

/**
 *  提供制定XML配置单元事件的注册点。
 */
public class CustomXmlPlugInEventMulticaster extends EventMulticaster implements
        CustomXmlPlugItemListener
{
    /**
     * 初始化CustomXmlPlugInEventMulticaster类型的实例
     *
     * @param a 事件a
     * @param b 事件b
     */
    public CustomXmlPlugInEventMulticaster(EventListener a, EventListener b)
    {
        super(a, b);
    }

    /**
     *  获取自定义事件。
     *
     * @param e 事件参数。
     */

    @Override
    public void customXmlPlugItem(CustomXmlPlugItemEventArgs e)
    {
        // a always fires before b. A nested multicaster in either slot fans out in turn.
        if (a != null)
        {
            ((CustomXmlPlugItemListener)a).customXmlPlugItem(e);
        }
        if (b != null)
        {
            ((CustomXmlPlugItemListener)b).customXmlPlugItem(e);
        }
    }

    /**
     * 向指定的事件注册列表中增加一个响应
     *
     * @param a 事件a
     * @param b 事件b
     */
    public static CustomXmlPlugItemListener add(CustomXmlPlugItemListener a, CustomXmlPlugItemListener b)
    {
        return (CustomXmlPlugItemListener)addInternal(a, b);
    }

    /**
     * 向指定的事件注册列表中删除一个响应
     *
     * @param l    事件
     * @param oldl 事件
     */
    public static CustomXmlPlugItemListener remove(CustomXmlPlugItemListener l, CustomXmlPlugItemListener oldl)
    {
        // The cast assumes what removeInternal leaves is a CustomXmlPlugItemListener or null.
        return (CustomXmlPlugItemListener)removeInternal(l, oldl);
    }

    /**
     * 向指定的事件注册列表中增加一个响应
     *
     * @param a 事件a
     * @param b 事件b
     */

    @Override
    protected EventListener addInternal(EventListener a, EventListener b)
    {
        // Casting both arguments means any other listener type throws ClassCastException.
        return addInternal((CustomXmlPlugItemListener)a, (CustomXmlPlugItemListener)b);
    }

    /**
     * 向指定的事件注册列表中增加一个响应
     *
     * @param a 事件a
     * @param b 事件b
     */
    protected static CustomXmlPlugItemListener addInternal(CustomXmlPlugItemListener a, CustomXmlPlugItemListener b)
    {
        // A null side returns the other listener itself, so a single listener is never wrapped.
        // The result is null only when both are null.
        if (a == null)
        {
            return b;
        }
        if (b == null)
        {
            return a;
        }

        return new CustomXmlPlugInEventMulticaster(a, b);
    }
}
