/*
 * Supplies one fixed filter for active code-table rows: a row counts unless CODE_DEL equals 1, and
 * a null CODE_DEL counts as active. It holds no state and ignores its arguments.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IActiveData;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfoIndexer;

public class CodeTableActiveData implements IActiveData {
	public static IActiveData INSTANCE = new CodeTableActiveData();

	private CodeTableActiveData() {
	}

	@Override
	public final IParamBuilder createParamBuilder(DbContext context, IFieldInfoIndexer fields) {
		return ParamBuilder.createSql("CODE_DEL IS NULL OR CODE_DEL <> 1");
	}
}
