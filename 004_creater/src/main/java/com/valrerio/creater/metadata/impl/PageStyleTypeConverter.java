/*
 * Parses text into a PageStyleClass: the five standard page style names are matched regardless of
 * case and converted through the registered PageStyle converter, while any other text goes to
 * PageStyleClass.fromString.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.ObjectTypeConverter;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;

import java.util.HashSet;

/**
 * 页面展示类型转换器
 * 
 */
public class PageStyleTypeConverter extends ObjectTypeConverter {
	/**
	 * Upper-cased names of the standard styles, filled once when the class loads.
	 */
	private static final HashSet<String> styles = createStyles();

	private static HashSet<String> createStyles() {
		HashSet<String> result = new HashSet<String>();
		result.add(PageStyle.Insert.toString().toUpperCase());
		result.add(PageStyle.Update.toString().toUpperCase());
		result.add(PageStyle.Detail.toString().toUpperCase());
		result.add(PageStyle.List.toString().toUpperCase());
		result.add(PageStyle.Delete.toString().toUpperCase());
		return result;
	}

	@Override
	public Object convertFromString(String text, com.valrerio.core.sys.ReadSettings settings) {
		// A null text throws NullPointerException here.
		if (styles.contains(text.toUpperCase())) {
			com.valrerio.core.sys.ITypeConverter converter = com.valrerio.core.sys.TypeDescriptor.getConverter(PageStyle.class);
			return PageStyleClass.fromPageStyle((PageStyle) converter.convertFromString(text, settings));
		} else {
			// A leading C is removed first, so "CFoo" and "Foo" both reach fromString as "Foo";
			// this check is case-sensitive.
			if(text.startsWith("C")){
				return PageStyleClass.fromString(text.substring(1));
			}
			else {
				return PageStyleClass.fromString(text);
			}
		}
	}
}
