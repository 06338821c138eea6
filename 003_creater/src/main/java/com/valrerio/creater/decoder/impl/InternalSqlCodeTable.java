/*
 * Passes its config straight to SqlCodeTable.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.creater.decoder.SqlCodeTable;

public class InternalSqlCodeTable extends SqlCodeTable {
	public InternalSqlCodeTable(SqlCodeTableConfig config) {
		super(config);
	}
}
