package com.valrerio.creater.data;

import java.util.EventListener;

/// <summary>
/// 显示列表的接口
/// </summary>
public interface IListListener extends EventListener {
	/// <summary>
	/// 获取数据表填充后的事件处理方法
	/// </summary>
	/// <param name="e">事件参数</param>
	void filledListTables(FilledListEventArgs e);
}
