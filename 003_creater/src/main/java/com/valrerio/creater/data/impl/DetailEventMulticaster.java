/*
 * Combines detail listeners into one IDetailListener so the filling and filled update-table events
 * reach several listeners. add nests pairs into nodes that notify the left side before the right,
 * which keeps the order of addition. A null argument makes add return the other listener
 * unwrapped.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.creater.data.FilledUpdateEventArgs;
import com.valrerio.creater.data.FillingUpdateEventArgs;
import com.valrerio.creater.data.IDetailListener;

import java.util.EventListener;

public class DetailEventMulticaster extends EventMulticaster implements IDetailListener {
	/**
	 * 构造以两个事件监听器为事件源的多播组将（a, b），多播组将会把消息传给事件监听器a和b冒泡；
	 * 这是一个protected构造器，使用者一般通过调用add方法来新建一个多播组将类对象。
	 * 
	 * @param a
	 *            事件源a
	 * @param b
	 *            事件源b
	 */
	protected DetailEventMulticaster(EventListener a, EventListener b) {
		super(a, b);
	}

	public static IDetailListener add(IDetailListener a, IDetailListener b) {
		return addInternal(a, b);
	}

	public static IDetailListener remove(IDetailListener l, IDetailListener oldl) {
		return (IDetailListener) removeInternal(l, oldl);
	}

	/**
	 * Casts to IDetailListener, throwing ClassCastException otherwise, then uses the typed
	 * version.
	 */
	protected EventListener addInternal(EventListener a, EventListener b) {
		return addInternal((IDetailListener) a, (IDetailListener) b);
	}

	/**
	 * Example: add(null, l) is l; add(l1, l2) is a new node; adding l3 gives node(node(l1, l2),
	 * l3), notified l1, l2, l3.
	 */
	protected static IDetailListener addInternal(IDetailListener a, IDetailListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new DetailEventMulticaster(a, b);
	}

	@Override
	public void fillingUpdateTables(FillingUpdateEventArgs e) {
		if (a != null) {
			((IDetailListener) a).fillingUpdateTables(e);
		}
		if (b != null) {
			((IDetailListener) b).fillingUpdateTables(e);
		}
	}

	@Override
	public void filledUpdateTables(FilledUpdateEventArgs e) {
		if (a != null) {
			((IDetailListener) a).filledUpdateTables(e);
		}
		if (b != null) {
			((IDetailListener) b).filledUpdateTables(e);
		}
	}
}
