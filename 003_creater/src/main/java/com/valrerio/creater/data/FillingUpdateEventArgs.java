/*
 * Before-fill update event. Each instance gets its own empty HandledCollection, so listeners of
 * one event can mark which resolvers they handled without affecting other events.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.sys.IInputData;

public final class FillingUpdateEventArgs extends FilledUpdateEventArgs {
	private static final long serialVersionUID = 2781092651236556683L;
	private HandledCollection handled;

	public final HandledCollection getHandled() {
		return handled;
	}

	public FillingUpdateEventArgs(IInputData inputData) {
		super(inputData);
		handled = new HandledCollection();
	}
}
