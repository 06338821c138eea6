/*
 * Chains FieldInfoListener objects into a binary tree, so one listener reference can fan a single
 * setFieldInfo call out to many. add wraps two listeners in a new node. Each node forwards the
 * call to a and then b, so listeners run in the order they were added.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.creater.data.FieldInfoEventArgs;
import com.valrerio.creater.data.FieldInfoListener;

import java.util.EventListener;

public class FieldInfoEventMulticaster extends EventMulticaster implements
		FieldInfoListener {

	public FieldInfoEventMulticaster(EventListener a, EventListener b) {
		super(a, b);
	}

	@Override
	public void setFieldInfo(FieldInfoEventArgs field) {
		FieldInfoListener aa = (FieldInfoListener) a;
		if (aa != null)
			aa.setFieldInfo(field);
		FieldInfoListener bb = (FieldInfoListener) b;
		if (bb != null)
			bb.setFieldInfo(field);
	}

	public static FieldInfoListener add(FieldInfoListener a,
			FieldInfoListener b) {
		return addInternal(a, b);
	}

	public static FieldInfoListener remove(FieldInfoListener l,
			FieldInfoListener oldl) {
		return (FieldInfoListener) removeInternal(l, oldl);
	}

	/**
	 * Delegates to the typed static version. The casts need both arguments to be FieldInfoListener
	 * or null.
	 */
	protected EventListener addInternal(EventListener a, EventListener b) {
		return addInternal((FieldInfoListener) a, (FieldInfoListener) b);
	}

	protected static FieldInfoListener addInternal(FieldInfoListener a,
			FieldInfoListener b) {
		// When one side is null the other listener is returned unwrapped, so adding to an empty
		// chain creates no node.
		if (a == null)
			return b;

		if (b == null)
			return a;

		return new FieldInfoEventMulticaster(a, b);
	}

}
