/*
 * Converts page style text into an EnumSet of PageStyle, recognizing three keywords before
 * deferring to the generic enum-set conversion.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.EnumSetTypeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.metadata.PageStyle;

import java.util.EnumSet;

public class EnumSetPageStyleTypeConverter extends EnumSetTypeConverter<PageStyle> {
	public EnumSetPageStyleTypeConverter() {
		super(PageStyle.class);
	}

	private static final EnumSet<PageStyle> AllNoList = EnumSet.of(PageStyle.Insert, PageStyle.Update,
			PageStyle.Detail);
	private static final EnumSet<PageStyle> All = EnumSet.of(PageStyle.Insert, PageStyle.Update, PageStyle.Detail,
			PageStyle.List);
	private static final EnumSet<PageStyle> None = EnumSet.noneOf(PageStyle.class);

	@Override
	public Object convertFromString(String element, ReadSettings settings) {
		Object res = null;
		if (element != null) {
			// Uppercased then trimmed, so " none " still matches NONE and returns the empty set.
			String eval = element.toUpperCase().trim(); // 大小写不区分
			if ("ALL".equals(eval)) {
				// The keyword sets are static, so every match returns the same set object.
				return All;
			} else if ("ALLNOLIST".equals(eval)) {// 不是列表类型：包括新建，更新，详细
				return AllNoList;
			} else if ("NONE".equals(eval)) {
				return None;
			}
		}
		if (res == null) {
			// Null input and any text other than the three keywords go to the base converter.
			res = super.convertFromString(element, settings);
		}
		return res;
	}
}
