/*
 * Holds constraints in insertion order and runs them over one table of a posted DataSet,
 * collecting failures into a FieldErrorInfoCollection keyed by constraint and row index.
 * checkPostDataSet walks the constraints in turn. When the constraint's column was not posted, it
 * runs only coerce-checked constraints, passing a null value and position -1. Otherwise it checks
 * every non-deleted row, passing the row, table and DataSet after the context.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowState;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 约束的内部链表对象，主要用于在程序集内部维护一个约束链表，这个类型不需要主动调用约束验证，直接将该类型作为DataFrameSet属性的返回值，程序会自动根据IInputData的类型来调用对应的方法
 */
public class InternalConstraintList implements Iterable<BaseConstraint> {

	private final List<BaseConstraint> list = new ArrayList<BaseConstraint>();

	public Iterator<BaseConstraint> iterator() {
		return list.iterator();
	}

	/** 
	 * 向约束枚举中添加一个新的约束对象，注意，在添加该对象时，该约束对象必须没有被添加到其它
	 * 						InternalConstraintList类型中
	 */
	public final void add(BaseConstraint constraint) {
		list.add(constraint);
	}

	/**
	 * 校验提交过来的数据是否能通过那些约束的验证，该方法可能会被修改，请不要在普通程序中调用该方法
	 */
	public final void checkPostDataSet(DbContext context, IInputData inputData,
			String tableName, FieldErrorInfoCollection errorObjects) {
		// The post object is cast without a check, so the input must carry a DataSet.
		DataSet ds = (DataSet) inputData.getPostObject();
		DataTable table = ds.getTables().getItem(tableName);
		if (table == null) {
			return;
		}

		for (BaseConstraint constraint : list) {
			String fieldName = constraint.getField().getNickName();

			// 如果当前传递过来的数据集不包含该字段
			if (!table.getColumns().contains(fieldName)) {

				// 如果需要强制对没有传递过来的字段进行验证
				if (constraint.isCoerceCheck()) {
					FieldErrorInfo errorInfo = constraint.internalCheckError(
							inputData, null, -1, context);
					if (errorInfo != null) {
						errorObjects.add(constraint, errorInfo, -1);
					}
				}
				continue;
			}

			// The index also advances past deleted rows, so i stays aligned with the row's
			// position in table.getRows(); for rows [live, deleted, live], checks run at positions
			// 0 and 2.
			int i = 0;// 行索引
			for (DataRow row : table.getRows()) {

				// 如果该行不是被删除的行
				if (row.getRowState() != DataRowState.Deleted) {
					String value = row.getItem(fieldName).toString();

					// 如果该字段在该行中没有被验证过
					if (!errorObjects.contains(constraint, i)) {
						// A constraint already recorded for this row index is not run again for
						// it.
						FieldErrorInfo errorInfo = constraint
								.internalCheckError(inputData, value, i,
										context, row, table, ds);
						if (errorInfo != null) {
							errorObjects.add(constraint, errorInfo, i);
						}
					}
				}

				i++;
			}
		}
	}

	public final void clear() {
		list.clear();
	}
}
