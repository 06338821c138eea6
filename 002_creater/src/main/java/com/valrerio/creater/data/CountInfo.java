/*
 * Holds paging counts: total records, total pages, current page, page size and whether paging is
 * supported. One constructor derives the page count and limits the current page; the other stores
 * every value exactly as given.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.PageKit;

/**
 * 代表计数信息
 */
public final class CountInfo {

    /**
     * A page size of 0 is turned into 1, so PageKit.totalPage never gets a zero page size.
     */
    public CountInfo(int totalCount, int currentPage, int pageSize, boolean supportPage) {
        if (pageSize == 0) {
            pageSize = 1;
        }
        this.totalCount = totalCount;
        this.pageSize = pageSize;
        this.totalPage = PageKit.totalPage(totalCount, pageSize);
        // Caps the page at totalPage: if PageKit.totalPage gives 3, a requested page 5 becomes 3
        // and page 2 stays 2. No lower bound is applied.
        this.currentPage = this.totalPage > currentPage ? currentPage : this.totalPage;
        this.supportPage = supportPage;
    }

    /**
     * No adjustment at all: totalPage, currentPage and pageSize are trusted as passed, even if
     * they disagree.
     */
    public CountInfo(int totalCount, int totalPage, int currentPage, int pageSize, boolean supportPage) {
        this.totalCount = totalCount;
        this.totalPage = totalPage;
        this.currentPage = currentPage;
        this.pageSize = pageSize;
        this.supportPage = supportPage;
    }

    /**
     * 总记录数
     */
    @SimpleAttribute
    private int totalCount;

    /**
     * 总页数
     */
    @SimpleAttribute
    private int totalPage;

    /**
     * 当前页
     */
    @SimpleAttribute
    private int currentPage;

    /**
     * 每页记录数
     */
    @SimpleAttribute
    private int pageSize;

    /**
     * 是否支持分页
     */
    @SimpleAttribute
    private boolean supportPage;

    /**
     * 总记录数
     */
    public int getTotalCount() {
        return totalCount;
    }

    /**
     * 总页数
     */
    public int getTotalPage() {
        return totalPage;
    }

    /**
     * 当前页
     */
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 每页记录数
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 是否支持分页
     */
    public boolean isSupportPage() {
        return supportPage;
    }

}
