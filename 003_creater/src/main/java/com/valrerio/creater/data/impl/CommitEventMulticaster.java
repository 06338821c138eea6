/*
 * Combines commit listeners into one ICommitListener. add joins two listeners into a node that
 * forwards each commit event to its left side and then its right. Repeated adds nest nodes, so
 * events reach listeners in the order they were added. A null side collapses to the other
 * listener, so a lone listener is never wrapped.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.creater.data.ApplyDataEventArgs;
import com.valrerio.creater.data.CommittedDataEventArgs;
import com.valrerio.creater.data.CommittingDataEventArgs;
import com.valrerio.creater.data.ICommitListener;

import java.util.EventListener;

public class CommitEventMulticaster extends EventMulticaster implements ICommitListener {
	/**
	 * <summary> 构造以两个事件监听器为事件源的多播组将（a, b），多播组将会把消息传给事件监听器a和b冒泡；
	 * 这是一个protected构造器，使用者一般通过调用add方法来新建一个多播组将类对象。 </summary> <param name="a"><see
	 * cref="ICommitListener"/> 事件源a</param> <param name="b"><see
	 * cref="ICommitListener"/> 事件源b</param>
	 */
	protected CommitEventMulticaster(EventListener a, EventListener b) {
		super(a, b);
	}

	public static ICommitListener add(ICommitListener a, ICommitListener b) {
		return addInternal(a, b);
	}

	public static ICommitListener remove(ICommitListener l, ICommitListener oldl) {
		return (ICommitListener) removeInternal(l, oldl);
	}

	/**
	 * Casts both arguments to ICommitListener, failing with ClassCastException for any other
	 * listener, and reuses the typed version below.
	 */
	protected EventListener addInternal(EventListener a, EventListener b) {
		return addInternal((ICommitListener) a, (ICommitListener) b);
	}

	/**
	 * Example: (null, l) returns l itself; (l1, l2) returns a new node; adding l3 to that gives
	 * node(node(l1, l2), l3).
	 */
	protected static ICommitListener addInternal(ICommitListener a, ICommitListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new CommitEventMulticaster(a, b);
	}

	@Override
	public void committingData(CommittingDataEventArgs e) {
		// Left side first, then right; a missing side is skipped.
		if (a != null)
			((ICommitListener) a).committingData(e);
		if (b != null)
			((ICommitListener) b).committingData(e);
	}

	@Override
	public void committedData(CommittedDataEventArgs e) {
		if (a != null)
			((ICommitListener) a).committedData(e);
		if (b != null)
			((ICommitListener) b).committedData(e);
	}

	@Override
	public void applyData(ApplyDataEventArgs e) {
		if (a != null)
			((ICommitListener) a).applyData(e);
		if (b != null)
			((ICommitListener) b).applyData(e);
	}
}
