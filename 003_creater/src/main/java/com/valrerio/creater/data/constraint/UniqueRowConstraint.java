/*
 * Within one posted table, fails a row whose trimmed field value equals that of an earlier row,
 * naming the first match by its 1-based row number. It runs only when the input carries a post
 * object.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.DataRowCollection;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 该约束用于限制当前数据行中的字段的值与同表数据行中同名字段的值必须不同，程序会自动循环校验同一个字段的值必须不能相同。
 */
public class UniqueRowConstraint extends BaseConstraint {
	public UniqueRowConstraint(IFieldInfo field) {
		super(field);

		// 优先进行该约束的验证
		this.setFirstCheck(true);
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int position, Object... args) {
		DataSet postDataSet = (DataSet) inputData.getPostObject();
		if (postDataSet == null) {
			return null;// 该约束不对pull进行验证
		}

		DataRowCollection rows = postDataSet.getTables().getItem(getTableName())
				.getRows();
		// Only rows before position are compared, so the later of two duplicates is reported:
		// equal values at rows 0 and 2 make row 2 fail, citing row 1.
		for (int i = 0; i < position; i++) {
			if (rows.getItem(i).getItem(this.getField().getNickName())
					.toString().trim().equals(value.trim()))
				return createErrorObject(String.format(
						"%s在第%d行中的数据与该行数据相同！", this.getField()
								.getDisplayName(), i + 1));
		}

		return null;
	}

}
