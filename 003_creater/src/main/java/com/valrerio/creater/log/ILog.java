package com.valrerio.creater.log;

/**
 * 日志接口
 */
public interface ILog {

	/**
	 * 写入日志。
	 */
	void logData(ILogData data);
}
