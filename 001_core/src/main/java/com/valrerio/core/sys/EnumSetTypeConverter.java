/*
 * Reads and writes an EnumSet as space-separated names. Parsing splits the text on spaces, trims
 * each piece, drops empty pieces and resolves each one through EnumData. Writing joins the set's
 * elements with single spaces.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.impl.EnumData;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.base.Strings;

import java.util.EnumSet;

/**
 * 枚举集合的访问
 *
 */
public class EnumSetTypeConverter<T extends Enum<T>> extends
		ObjectTypeConverter {

	private Class<T> clazz;
	private EnumData enumData;

	public EnumSetTypeConverter(Class<T> clazz) {
		this.clazz = clazz;
		this.enumData = new EnumData(clazz);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// Null or empty text gives an empty set, never null. For example, "  A  B X" gives {A, B}
		// when getValue returns null for X, since null results are skipped.
		EnumSet<T> result = EnumSet.noneOf(this.clazz);
		if (Strings.isNullOrEmpty(text))
			return result;

		Splitter splitter = Splitter.on(' ').trimResults().omitEmptyStrings();
		Iterable<String> items = splitter.split(text);
		for (String item : items) {
			T itemValue = (T) this.enumData.getValue(item);
			if (itemValue != null) {
				result.add(itemValue);
			}
		}
		return result;
	}

	public EnumData getEnumData() {
		return this.enumData;
	}

	@Override
	public String convertToString(Object value, WriteSettings settings) {
		if (value instanceof EnumSet) {
			@SuppressWarnings("unchecked")
			EnumSet<T> set = (EnumSet<T>) value;
			// Each element is written with its toString, which for an enum is its name unless
			// overridden.
			Joiner joiner = Joiner.on(' ').skipNulls();
			return joiner.join(set);
		}
		// Any value that is not an EnumSet, including null, is written as an empty string.
		return "";
	}
}
