package com.valrerio.creater.data;

/**
 * Decides how a field takes part in a master-detail relation.
 */
public enum RelationType {
	// 不是关联值，是只填充, 或者查询
	OnlyFill,
	// 展示出来, 明细只能展示出来
	MasterValue,
	// 这个只能再明细里面出现, 作为关联条件, 明细不能展示出来
	MasterRelation,
	// 以明细值展示出来, 主表不能增加这个
	DetailValue,
	// 主表以此作为关联条件, 主表不能展示出来
	DetailRelation
}
