package com.valrerio.creater.data;

import java.util.EventListener;

/** 
 带子表的填充更新事件接口
 
*/
public interface IDetailListener  extends EventListener{
	/** 
	 处理填充更新之前的事件处理方法
	 
	 @param e 参数
	*/
	void fillingUpdateTables(FillingUpdateEventArgs e);
	/** 
	 处理填充更新事件之后的方法
	 
	 @param e 参数
	*/
	void filledUpdateTables(FilledUpdateEventArgs e);
}
