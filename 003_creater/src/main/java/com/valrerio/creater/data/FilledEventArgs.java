/*
 * Event argument carrying the input data of a fill step; it is the shared base of the insert and
 * update fill events, and the input data is fixed at construction.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.EventArgs;
import com.valrerio.creater.sys.IInputData;

public class FilledEventArgs extends EventArgs {
	private static final long serialVersionUID = 1L;
	private IInputData inputData;

	/// <summary>
	/// 输入的数据
	/// </summary>
	public final IInputData getInputData() {
		return inputData;
	}

	public FilledEventArgs(IInputData inputData) {
		this.inputData = inputData;
	}

}
