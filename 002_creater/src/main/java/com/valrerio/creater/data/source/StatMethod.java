package com.valrerio.creater.data.source;

// 统计方法
public enum StatMethod {
	// 和
	Sum,
	// 平均数(求平均去除汇总行,即计算平均值时不算上汇总行)
	Avg,
	// 计数
	Cnt,
	// 最大值
	Max,
	// 最小值
	Min,
	// 平均数(求平均算上汇总行,即计算平均值时算上汇总行)
	Avg_Null,
	// 计数(求计数算上汇总行,即计算计数时算上汇总行)
	Cnt_Null;
}
