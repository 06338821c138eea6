/*
 * Event arguments that add only a distinct type to FilledEventArgs; the input data goes straight
 * to its constructor.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.sys.IInputData;

public class PreparePostObjectEventArgs extends FilledEventArgs {
	private static final long serialVersionUID = -3452981329879814064L;

	public PreparePostObjectEventArgs(IInputData inputData) {
		super(inputData);
	}
}
