/*
 * Adds nothing to DataXmlCodeTable and passes its config straight through.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.creater.decoder.DataXmlCodeTable;

public class InternalDataXmlCodeTable extends DataXmlCodeTable {
	public InternalDataXmlCodeTable(BaseDataXmlCodeTableConfig config) {
		super(config);
	}
}
