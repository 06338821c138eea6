/*
 * Turns text into an XName for XName's TypeConverter annotation: null or empty text gives null,
 * anything else goes through getFullName.
 */
package com.valrerio.core.xml;

import com.valrerio.core.sys.ObjectTypeConverter;
import com.valrerio.core.sys.ReadSettings;
import com.google.common.base.Strings;

public class XNameConverter extends ObjectTypeConverter {

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		if (Strings.isNullOrEmpty(text)) {
			return null;
		} else {
			return XName.getFullName(text);
		}
	}

}
