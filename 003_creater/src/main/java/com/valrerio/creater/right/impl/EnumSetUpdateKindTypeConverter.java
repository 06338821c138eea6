/*
 * Parses text into an EnumSet of UpdateKind, adding two keywords on top of the base enum-set
 * converter.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.EnumSetTypeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.creater.data.UpdateKind;

import java.util.EnumSet;

public class EnumSetUpdateKindTypeConverter extends EnumSetTypeConverter<UpdateKind> {

	public EnumSetUpdateKindTypeConverter() {
		super(UpdateKind.class);
	}

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// "All" gives every kind and "None" an empty set; the match is case-sensitive, and any
		// other text goes to the base parser.
		if("All".equals(text))
			return EnumSet.allOf(UpdateKind.class);
		else if("None".equals(text))
			return EnumSet.noneOf(UpdateKind.class);
		return super.convertFromString(text, settings);
	}

}
