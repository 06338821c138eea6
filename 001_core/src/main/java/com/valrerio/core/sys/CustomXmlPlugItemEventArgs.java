/*
 * Event data that carries the IXmlPlugInItem given to CustomXmlPlugItemListener handlers. The item
 * can be replaced through setItem after construction.
 */
package com.valrerio.core.sys;

/// <summary>
/// IXmlPlugItem实体事件参数。
/// </summary>
public class CustomXmlPlugItemEventArgs extends EventArgs {
	public CustomXmlPlugItemEventArgs(IXmlPlugInItem item) {
		this.item = item;
	}

	/// <summary>
	/// 获取实体。
	/// </summary>
	public final IXmlPlugInItem getItem() {
		return item;
	}

	public final void setItem(IXmlPlugInItem value) {
		item = value;
	}

	private IXmlPlugInItem item;

	private static final long serialVersionUID = -261599029208477967L;
}
