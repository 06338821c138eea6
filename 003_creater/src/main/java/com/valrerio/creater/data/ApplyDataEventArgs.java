/*
 * Event arguments for applying data; they add nothing beyond EventArgs.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.EventArgs;

/**
 * 应用数据的事件的参数.
 */
public final class ApplyDataEventArgs extends EventArgs {
	private static final long serialVersionUID = 4575730534005194691L;
}
