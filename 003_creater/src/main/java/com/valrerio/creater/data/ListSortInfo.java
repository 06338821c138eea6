/*
 * Holds sort settings as simple attributes with getters and setters: a sort field number, an order
 * string and an SQL fragment. The constructor takes input data but sets no fields, so they keep
 * their defaults until the setters run.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.IInputData;

public final class ListSortInfo {

	public ListSortInfo(IInputData inputData) {
		
	}

	@SimpleAttribute
	private int sortField;

	@SimpleAttribute
	private String order;

	@SimpleAttribute
	private String sqlCon;

	public final int getSortField() {
		return sortField;
	}

	public final void setSortField(int sortField) {
		this.sortField = sortField;
	}

	public final String getOrder() {
		return order;
	}

	public final void setOrder(String order) {
		this.order = order;
	}

	public final String getSqlCon() {
		return sqlCon;
	}

	public final void setSqlCon(String sqlCon) {
		this.sqlCon = sqlCon;
	}
}
