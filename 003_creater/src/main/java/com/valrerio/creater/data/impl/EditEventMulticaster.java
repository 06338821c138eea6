/*
 * Combines edit listeners into one IEditListener so that each edit event reaches several
 * listeners. These are the update-table filling and filled events, the insert-table filled event
 * and the prepared post object event. add builds nested nodes that notify the left side and then
 * the right, keeping addition order. When one argument is null, add returns the other listener
 * unchanged.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.creater.data.FilledInsertEventArgs;
import com.valrerio.creater.data.FilledUpdateEventArgs;
import com.valrerio.creater.data.FillingUpdateEventArgs;
import com.valrerio.creater.data.IEditListener;
import com.valrerio.creater.data.PreparePostObjectEventArgs;

import java.util.EventListener;

public class EditEventMulticaster extends EventMulticaster implements IEditListener {
	/**
	 * 构造以两个事件监听器为事件源的多播组将（a, b），多播组将会把消息传给事件监听器a和b冒泡；
	 * 这是一个protected构造器，使用者一般通过调用add方法来新建一个多播组将类对象。
	 * 
	 * @param a
	 *            事件源a
	 * @param b
	 *            事件源b
	 */
	protected EditEventMulticaster(EventListener a, EventListener b) {
		super(a, b);
	}

	public static IEditListener add(IEditListener a, IEditListener b) {
		return addInternal(a, b);
	}

	public static IEditListener remove(IEditListener l, IEditListener oldl) {
		return (IEditListener) removeInternal(l, oldl);
	}

	/**
	 * Casts both to IEditListener, so a listener of another type fails with ClassCastException.
	 */
	protected EventListener addInternal(EventListener a, EventListener b) {
		return addInternal((IEditListener) a, (IEditListener) b);
	}

	/**
	 * Example: add(l1, null) is l1; add(l1, l2) is a node; adding l3 gives node(node(l1, l2), l3),
	 * whose events reach l1, l2, then l3.
	 */
	protected static IEditListener addInternal(IEditListener a, IEditListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new EditEventMulticaster(a, b);
	}

	@Override
	public void fillingUpdateTables(FillingUpdateEventArgs e) {
		if (a != null) {
			((IEditListener) a).fillingUpdateTables(e);
		}
		if (b != null) {
			((IEditListener) b).fillingUpdateTables(e);
		}
	}

	@Override
	public void filledUpdateTables(FilledUpdateEventArgs e) {
		if (a != null) {
			((IEditListener) a).filledUpdateTables(e);
		}
		if (b != null) {
			((IEditListener) b).filledUpdateTables(e);
		}
	}

	@Override
	public void filledInsertTables(FilledInsertEventArgs e) {
		if (a != null) {
			((IEditListener) a).filledInsertTables(e);
		}
		if (b != null) {
			((IEditListener) b).filledInsertTables(e);
		}
	}

	@Override
	public void preparedPostObject(PreparePostObjectEventArgs e) {
		// Same order as the other events: left then right, skipping a null side.
		if (a != null) {
			((IEditListener) a).preparedPostObject(e);
		}
		if (b != null) {
			((IEditListener) b).preparedPostObject(e);
		}
	}
}
