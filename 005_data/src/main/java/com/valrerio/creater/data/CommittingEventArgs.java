/*
 * Event argument that hands listeners a list of data rows plus two UpdateKind values. The
 * no-argument constructor leaves all three fields null until setProperties fills them.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.EventArgs;

import java.util.List;

public class CommittingEventArgs extends EventArgs {
	private static final long serialVersionUID = 1L;
	public CommittingEventArgs() {
	}

	public CommittingEventArgs(List<DataRow> row, UpdateKind status, UpdateKind invokeMethod) {
		setProperties(row, status, invokeMethod);
	}

	private List<DataRow> rows;

	public final List<DataRow> getRows() {
		return rows;
	}

	private UpdateKind status;

	public final UpdateKind getStatus() {
		return status;
	}

	private UpdateKind invokeMethod;

	public final UpdateKind getInvokeMethod() {
		return invokeMethod;
	}

	/**
	 * Overwrites all three fields at once, so one instance can be refilled. The list is stored by
	 * reference, not copied.
	 */
	public void setProperties(List<DataRow> row, UpdateKind action, UpdateKind invoke) {
		rows = row;
		status = action;
		invokeMethod = invoke;
	}
}
