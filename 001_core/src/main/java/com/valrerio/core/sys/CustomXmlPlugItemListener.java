package com.valrerio.core.sys;

import java.util.EventListener;

/// <summary>
/// 表示将处理IXmlPlugItem事件的方法。
/// </summary>
public interface CustomXmlPlugItemListener extends EventListener {
	/// <summary>
	/// 表示将处理IXmlPlugItem事件的方法。
	/// </summary>
	/// <param name="args">包含事件数据的CustomXmlPlugItemEventArgs。</param>
	void customXmlPlugItem(CustomXmlPlugItemEventArgs args);
}
