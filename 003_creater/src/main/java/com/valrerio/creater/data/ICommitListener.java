package com.valrerio.creater.data;

import java.util.EventListener;

/// <summary>
/// 提交数据的事件接口
/// </summary>
public interface ICommitListener  extends EventListener{
	/// <summary>
	/// 处理提交数据之前的事件处理方法
	/// </summary>
	/// <param name="e">事件参数</param>
	void committingData( CommittingDataEventArgs e);
	/// <summary>
	/// 处理提交数据之后的事件处理方法
	/// </summary>
	/// <param name="e">事件参数</param>
	void committedData( CommittedDataEventArgs e);

	/**
	 * Third callback next to committingData and committedData; every implementer must provide it.
	 */
	void applyData (ApplyDataEventArgs e);
}
