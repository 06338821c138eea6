package com.valrerio.creater.data.source;

// 统计计算方式
public enum StatCalcMode {
	// 取第一行值
	First,
	// 取最后一行值
	Last,
	// 每一页数据统计一次
	PerPage,
	// 不处理
	None;
}
