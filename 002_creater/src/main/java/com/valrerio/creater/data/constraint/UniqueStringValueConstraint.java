/*
 * Flags values that occur more than once in this field's column of the given table. The
 * constructor scans the rows a single time and collects each trimmed value seen twice or more.
 * checkError then only looks up the posted value's trimmed form in that set, so rows added to the
 * table after construction are not considered.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowCollection;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

import java.util.HashSet;
import java.util.Set;

/**
 * 唯一值的约束
 * 
 * 
 */
public class UniqueStringValueConstraint extends BaseConstraint {

	public UniqueStringValueConstraint(IFieldInfo field, DataTable table) {
		super(field);
		this.setFirstCheck(true);
		DataRowCollection rows = table.getRows();
		this.notUniqueValue = new HashSet<String>();
		// 初始化已出现过的值
		Set<String> temp = new HashSet<>(rows.size());
		// Example: rows holding "a", " a " and "b" trim to a, a and b, so notUniqueValue ends up
		// with just "a". Blank values are skipped and never counted.
		for (DataRow row : rows) {
			String value = row.getItem(this.getField().getNickName())
					.toString().trim();
			// 这里加上trim，POST数据时也要trim
			if (StringKit.isEmpty(value)) {
				continue;
			}
			if (temp.contains(value)) {
				this.notUniqueValue.add(value);
			} else {
				temp.add(value);
			}
		}
	}

	private Set<String> notUniqueValue = null;

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int dataIndex, Object... values) {
		DataSet ds = (DataSet) inputData.getPostObject();
		// No error is reported when the post object is null or the value is empty.
		if (ds != null && !StringKit.isEmpty(value)) {
			if (this.notUniqueValue.contains(value.trim())) {
				return this.createErrorObject(this.getField().getDisplayName()
						+ "存在重复的值");
			}
		}
		return null;
	}
}
