/*
 * CodeTable wrapper for multi-select fields: decode hands the raw value, the inner table and the
 * context to a MultipleDecodeItem, and fill forwards to the inner table.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.decoder.impl.MultipleDecodeItem;

/**
 * 多选的字典项目<br>
 */
public final class MultipleCodeTable extends CodeTable {
	private final CodeTable codeTable;

	public MultipleCodeTable(CodeTable codeTable) {
		DataNewDebug.assertArgumentNull(codeTable, "codeTable", null);
		this.codeTable = codeTable;
	}

	@Override
	public IDecoderItem decode(String value, Object... decodeContext) {
		MultipleDecodeItem item = new MultipleDecodeItem(value, codeTable,
				decodeContext);
		return item;
	}

	@Override
	public void fill(Object... decodeContext) {
		this.codeTable.fill(decodeContext);
	}

}
