/*
 * Marks a fill event as an insert; it adds nothing to the inherited input data and cannot be
 * subclassed.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.sys.IInputData;

public final class FilledInsertEventArgs extends FilledEventArgs {
	private static final long serialVersionUID = -1942195273812637825L;

	public FilledInsertEventArgs(IInputData inputData) {
		super(inputData);
	}
}
