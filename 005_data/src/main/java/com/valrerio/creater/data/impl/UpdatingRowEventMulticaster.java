/*
 * Combines UpdatingRowListener instances into pairs so that a single listener reference can
 * forward updatingRow to several listeners. The static add and remove keep a plain listener when
 * only one exists and wrap two listeners in a new node.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.creater.data.UpdatingEventArgs;
import com.valrerio.creater.data.UpdatingRowListener;

import java.util.EventListener;

public class UpdatingRowEventMulticaster extends EventMulticaster implements UpdatingRowListener {
	public UpdatingRowEventMulticaster(EventListener a, EventListener b) {
		super(a, b);
	}

	@Override
	public void updatingRow(UpdatingEventArgs e) {
		// Children are called in order a then b; nested nodes repeat this, so listeners fire in
		// the order the tree holds them.
		if (a != null) {
			((UpdatingRowListener) a).updatingRow(e);
		}
		if (b != null) {
			((UpdatingRowListener) b).updatingRow(e);
		}
	}

	public static UpdatingRowListener add(UpdatingRowListener a, UpdatingRowListener b) {
		return (UpdatingRowListener) addInternal(a, b);
	}

	public static UpdatingRowListener remove(UpdatingRowListener l, UpdatingRowListener oldl) {
		return (UpdatingRowListener) removeInternal(l, oldl);
	}

	@Override
	protected EventListener addInternal(EventListener a, EventListener b) {
		return addInternal((UpdatingRowListener) a, (UpdatingRowListener) b);
	}

	/**
	 * add(null, x) returns x itself and add(x, null) returns x, so a single listener is never
	 * wrapped.
	 */
	protected static UpdatingRowListener addInternal(UpdatingRowListener a, UpdatingRowListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new UpdatingRowEventMulticaster(a, b);
	}
}
