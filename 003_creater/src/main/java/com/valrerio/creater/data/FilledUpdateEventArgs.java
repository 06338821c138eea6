/*
 * Update-flavoured fill event; it holds only the inherited input data and is extended by the
 * before-fill variant.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.sys.IInputData;

public class FilledUpdateEventArgs extends FilledEventArgs {
	private static final long serialVersionUID = 285863611394353149L;

	public FilledUpdateEventArgs(IInputData inputData) {
		super(inputData);
	}
}
