/*
 * A single operation that turns an IInputData into an OutputData.
 */
package com.valrerio.creater.sys;

public interface ISource {
	/**
	 * 获取命令执行产生的数据
	 * @return
	 */
	OutputData doAction(IInputData inputData);
}
