/*
 * Builds a cache key and a select-field list for a table scheme, and both public methods reject a
 * null scheme before using it.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.metadata.ITableScheme;

public final class TableSchemeUtil {
	private TableSchemeUtil() {
	}

	/**
	 * If toString begins with the class name, as Object's default "Name@hash" form does, only the
	 * class name is kept, so the key does not vary per instance; a null string becomes empty.
	 */
	private static String getHeader(ITableScheme tableScheme) {
		String clsName = tableScheme.getClass().getName();
		String objName = tableScheme.toString();
		objName = StringKit.nullToEmpty(objName);
		if (objName.startsWith(clsName)) {
			return clsName;
		}
		return objName;
	}

	public static String getCacheKey(ITableScheme tableScheme) {
		AssertKit.notNull(tableScheme);
		// Joins the header and the table name with a plus sign, e.g. "pkg.Scheme+users".
		return String.format("%s+%s", getHeader(tableScheme), tableScheme.getTableName());
	}

	public static String getSelectFields(ITableScheme tableScheme, DbContext dataContext) {
		AssertKit.notNull(tableScheme);
		TableSchemeData tsData = TableSchemeData.create(dataContext, tableScheme);
		return tsData.getSelectFields();
	}
}
