/*
 * Passes its config straight to StandardDbCodeTable and adds no behavior.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.creater.decoder.StandardDbCodeTable;

public class InternalStandardDbCodeTable extends StandardDbCodeTable {
	public InternalStandardDbCodeTable(StandardCodeTableConfig config) {
		super(config);
	}
}
