/*
 * Describes a link table that joins a master and a detail table, and builds a sub-select that
 * lists the detail values linked to one master value. The three-argument constructor rejects null
 * or empty names. The no-argument constructor leaves all three names null.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.StringUtil;

@SuppressWarnings("unused")
public final class ManyToManyRelation {
	public ManyToManyRelation() {

	}

	public ManyToManyRelation(String tableName, String masterField,
			String detailField) {
		DataNewDebug.assertArgumentNullOrEmpty(tableName, "tableName", null);
		DataNewDebug.assertArgumentNullOrEmpty(masterField, "masterField", null);
		DataNewDebug.assertArgumentNullOrEmpty(detailField, "detailField", null);
		this.tableName = tableName;
		this.masterField = masterField;
		this.detailField = detailField;
	}

	@SimpleAttribute
	private String tableName;
	@SimpleAttribute
	private String masterField;
	@SimpleAttribute
	private String detailField;

	public final String getTableName() {
		return tableName;
	}

	public final String getMasterField() {
		return masterField;
	}

	public final String getDetailField() {
		return detailField;
	}

	/**
	 * Only the value is apostrophe-escaped, and it is always quoted as a string literal; the table
	 * and field names are inserted unquoted. Example: table link, master m, detail d and value 42
	 * give SELECT d FROM link WHERE m = '42'. A null master value fails the assertion.
	 */
	public final String getSubSelectSql(Object masterValue) {
		DataNewDebug.assertArgumentNull(masterValue, "masterValue", this);

		return String.format("SELECT %s FROM %s WHERE %s = '%s'",
				getDetailField(), getTableName(), getMasterField(),
				StringUtil.escapeAposString(masterValue.toString()));
	}

	@Override
	public String toString() {
		return String.format("多对多表(%s)的结构", getTableName());
	}
}
