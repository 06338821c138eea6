/*
 * Holds paging figures for a result: total rows, page count, current page and page size. They are
 * either given directly or derived from a row count.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;

/**
 * 数据行的计数信息.
 */
public final class CountInfo {

	/**
	 * 返回总的记录数.
	 */
	@SimpleAttribute
	private int totalCount;

	/**
	 * 总页数.
	 */
	@SimpleAttribute
	private int totalPage;

	/**
	 * 当前页码.
	 */
	@SimpleAttribute
	private int currentPage;

	/**
	 * 每页的记录数.
	 */
	@SimpleAttribute
	private int pageSize;

	public CountInfo(int totalRows, int page, int pageSize) {
		// A page size of 0 becomes 1, so the division below never divides by zero.
		if (pageSize == 0) {
			pageSize = 1;
		}
		this.totalCount = totalRows;
		this.pageSize = pageSize;
		// totalPage ends as the last zero-based page index. For example, 25 rows of 10 give 2, and
		// 20 rows give 2, then 1.
		totalPage = totalRows / pageSize;
		if (totalPage > 0) {
			if ((totalRows % pageSize) == 0) {
				totalPage--;
			}
		}

		// page is capped at that index, so page 5 with 20 rows of 10 becomes 1.
		this.currentPage = (totalPage > page) ? page : totalPage;
	}

	public CountInfo(int totalCount, int totalPage, int currentPage,
			int pageSize) {
		this.totalCount = totalCount;
		this.totalPage = totalPage;
		this.currentPage = currentPage;
		this.pageSize = pageSize;
	}

	public final int getTotalCount() {
		return totalCount;
	}

	public final int getTotalPage() {
		return totalPage;
	}

	public final int getCurrentPage() {
		return currentPage;
	}

	public final int getPageSize() {
		return pageSize;
	}

}
