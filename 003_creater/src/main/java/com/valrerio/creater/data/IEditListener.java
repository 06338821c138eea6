package com.valrerio.creater.data;

/** 
 带子表的填充更新事件接口
 
*/
public interface IEditListener extends IDetailListener {
	/** 
	 处理增填充新之后的事件处理方法
	 
	 @param e 参数
	*/
	void filledInsertTables(FilledInsertEventArgs e);
	/** 
	 处理填充提交之前的事件处理方法
	 
	 @param e 参数
	*/
	void preparedPostObject(PreparePostObjectEventArgs e);


}
