/*
 * Base type for event arguments; Empty is one shared instance for events that carry no data.
 */
package com.valrerio.core.sys;

import java.io.Serializable;

/*
 * 事件参数，Empty 为空的事件参数
 */
public class EventArgs implements Serializable {
	private static final long serialVersionUID = 1L;
	public static final EventArgs Empty = new EventArgs();
}
