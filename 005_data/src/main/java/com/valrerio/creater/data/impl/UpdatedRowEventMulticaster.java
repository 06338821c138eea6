/*
 * Chains UpdatedRowListener instances into a binary tree, so one reference can pass an updatedRow
 * event to many listeners. add returns the other argument when one is null and builds a new node
 * only when both are present; remove delegates to the inherited removeInternal.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EventMulticaster;
import com.valrerio.creater.data.UpdatedRowListener;
import com.valrerio.creater.data.UpdatingEventArgs;

import java.util.EventListener;

public class UpdatedRowEventMulticaster extends EventMulticaster implements UpdatedRowListener  {
	public UpdatedRowEventMulticaster(EventListener a, EventListener b) {
		super(a, b);
	}

	@Override
	public void updatedRow(UpdatingEventArgs e) {
		// a is notified before b, and either child may itself be a multicaster, so dispatch
		// recurses through the tree.
		if (a != null) {
			((UpdatedRowListener) a).updatedRow(e);
		}
		if (b != null) {
			((UpdatedRowListener) b).updatedRow(e);
		}
	}

	public static UpdatedRowListener add(UpdatedRowListener a, UpdatedRowListener b) {
		return (UpdatedRowListener) addInternal(a, b);
	}

	public static UpdatedRowListener remove(UpdatedRowListener l, UpdatedRowListener oldl) {
		return (UpdatedRowListener) removeInternal(l, oldl);
	}

	/**
	 * Narrows the inherited hook to this listener type; an argument that is not an
	 * UpdatedRowListener fails with ClassCastException.
	 */
	@Override
	protected EventListener addInternal(EventListener a, EventListener b) {
		return addInternal((UpdatedRowListener) a, (UpdatedRowListener) b);
	}

	protected static UpdatedRowListener addInternal(UpdatedRowListener a, UpdatedRowListener b) {
		if (a == null) {
			return b;
		}
		if (b == null) {
			return a;
		}
		return new UpdatedRowEventMulticaster(a, b);
	}

}
