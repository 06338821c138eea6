/*
 * Event arguments for data whose changes are being committed; the linked input data is passed to
 * FilledEventArgs.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.sys.IInputData;

/**
 * 数据提交修改的事件参数.
 */
public final class CommittingDataEventArgs extends FilledEventArgs {
	private static final long serialVersionUID = -8028437259831180430L;

	/**
	 * 创建数据提交修改的事件参数.
	 */
	public CommittingDataEventArgs(IInputData linkBrwCtrl) {
		super(linkBrwCtrl);
	}
}
