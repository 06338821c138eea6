/*
 * Event argument passed to list listeners after a list table is filled. It carries the page
 * position, page size, record count, sort order, the main TableSelector, the posted object, the
 * posted flag and the condition builder. Every value is set once through the constructor. Only
 * page size can be changed afterwards, through setPageSize.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.EventArgs;

public class FilledListEventArgs extends EventArgs {
	private static final long serialVersionUID = 5737079110164781301L;
	private boolean isPost;
	private int pageNumber;
	private int pageSize;
	private int count;
	private String order;
	private TableSelector listView;
	private Object postObject;
	private IParamBuilder condition;

	/// <summary>
	/// 是否Post操作
	/// </summary>
	public final boolean isPost() {
		return isPost;
	}

	/// <summary>
	/// 显示的页号
	/// </summary>
	public final int getPageNumber() {
		return pageNumber;
	}

	/// <summary>
	/// 页尺寸
	/// </summary>
	public final int getPageSize() {
		return pageSize;
	}

	/**
	 * The only setter, so a listener can change the page size after the event has been built.
	 */
	public final void setPageSize(int value) {
		pageSize = value;
	}

	/// <summary>
	/// 记录数
	/// </summary>
	public final int getCount() {
		return count;
	}

	/// <summary>
	/// 排序条件
	/// </summary>
	public final String getOrder() {
		return order;
	}

	/// <summary>
	/// 主List对象
	/// </summary>
	public final TableSelector getListView() {
		return listView;
	}

	/// <summary>
	/// Post对象
	/// </summary>
	public final Object getPostObject() {
		return postObject;
	}
	public final IParamBuilder getCondition(){
		return condition;
	}

	/**
	 * Stores every argument as given, with no range or null checks on the page values.
	 */
	public FilledListEventArgs(boolean isPost, int pageNumber, int pageSize,
			int count, String order, TableSelector listView, Object postObject,IParamBuilder condition) {
		this.isPost = isPost;
		this.pageNumber = pageNumber;
		this.pageSize = pageSize;
		this.count = count;
		this.order = order;
		this.listView = listView;
		this.postObject = postObject;
		this.condition =condition;
	}
}
