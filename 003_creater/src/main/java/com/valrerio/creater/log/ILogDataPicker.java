/*
 * Contract for extracting log data from a call's input, source and output.
 */
package com.valrerio.creater.log;

import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.OutputData;

public interface ILogDataPicker {

	ILogData pickData(IInputData inputData, ISource source, OutputData outputData);

}
