/*
 * Event arguments for data whose changes have been committed; the linked input data is passed to
 * FilledEventArgs.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.sys.IInputData;

/**
 * 提交修改后的数据.
 */
public final class CommittedDataEventArgs extends FilledEventArgs {
	private static final long serialVersionUID = 1770312836496396352L;

	/**
	 * 创建提交修改后的数据事件参数.
	 */
	public CommittedDataEventArgs(IInputData linkBrwCtrl) {
		super(linkBrwCtrl);
	}
}
