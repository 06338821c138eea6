/*
 * Fixed set of relative date ranges offered as quick search choices.
 */
package com.valrerio.creater.data;

/**
 * 日期快速搜索类型
 */
public enum DateQuickSearchType {
    Today, Yesterday, RecentWeek, RecentMonth,
    RecentHalfYear, ThisWeek, ThisMonth, ThisYear, LastWeek, LastMonth;
}
