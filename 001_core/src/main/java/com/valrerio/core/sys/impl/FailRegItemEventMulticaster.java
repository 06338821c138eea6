package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.core.sys.FailRegItemListener;
import com.valrerio.core.sys.RegItemEventArgs;

import java.util.EventListener;

/**
 *  提供制定失败注册事件的注册点。
 */
public class FailRegItemEventMulticaster extends EventMulticaster implements FailRegItemListener
{
	/**
	 * 初始化FailRegItemEventMulticaster类型的实例
	 * 
	 * @param a
	 *            事件a
	 * @param b
	 *            事件b
	 */
	public FailRegItemEventMulticaster(EventListener a, EventListener b)
	{
		super(a, b);
	}

	/**
	 *  获取自定义事件。
	 * 
	 * @param e
	 *            事件参数。
	 */

	@Override
	public void failGetRegItem(RegItemEventArgs e)
	{
		// a always fires before b. A nested multicaster in either slot fans out in turn.
		if (a != null)
		{
			((FailRegItemListener) a).failGetRegItem(e);
		}
		if (b != null)
		{
			((FailRegItemListener) b).failGetRegItem(e);
		}
	}

	/**
	 * 向指定的事件注册列表中增加一个响应
	 * 
	 * @param a
	 *            事件a
	 * @param b
	 *            事件b
	 */
	public static FailRegItemListener add(FailRegItemListener a, FailRegItemListener b)
	{
		return (FailRegItemListener) addInternal(a, b);
	}

	/**
	 * 向指定的事件注册列表中删除一个响应
	 * 
	 * @param l
	 *            事件
	 * @param oldl
	 *            事件
	 */
	public static FailRegItemListener remove(FailRegItemListener l, FailRegItemListener oldl)
	{
		// The cast assumes what removeInternal leaves is a FailRegItemListener or null.
		return (FailRegItemListener) removeInternal(l, oldl);
	}

	/**
	 * 向指定的事件注册列表中增加一个响应
	 * 
	 * @param a
	 *            事件a
	 * @param b
	 *            事件b
	 */

	@Override
	protected EventListener addInternal(EventListener a, EventListener b)
	{
		// Casting both arguments means any other listener type throws ClassCastException.
		return addInternal((FailRegItemListener) a, (FailRegItemListener) b);
	}

	/**
	 * 向指定的事件注册列表中增加一个响应
	 * 
	 * @param a
	 *            事件a
	 * @param b
	 *            事件b
	 */
	protected static FailRegItemListener addInternal(FailRegItemListener a, FailRegItemListener b)
	{
		// A null side returns the other listener itself, so a single listener is never wrapped.
		if (a == null)
			return b;
		if (b == null)
			return a;

		return new FailRegItemEventMulticaster(a, b);
	}
}
