/*
 * Rejects a non-empty field value when a COUNT(*) query on the configured table finds at least one
 * record for it. The query is skipped when the row's original value equals the posted one. The
 * message defaults to the display name plus a "not unique" suffix and can be replaced through
 * setMessage. The table name given to setQueryTableName is concatenated directly into the SQL
 * text.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowVersion;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 值唯一的约束
 * 
 * 
 */
public class SingleValueConstraint extends BaseConstraint {

	public SingleValueConstraint(IFieldInfo field) {
		super(field);
		this.message = field.getDisplayName() + "不唯一";
	}

	/**
	 * 设置提示信息
	 * 
	 * @param message
	 */
	public final void setMessage(String message) {
		// Null or empty text is ignored, so the previous message stays in place.
		if (!Strings.isNullOrEmpty(message))
			this.message = message;
	}

	private String message;

	private String queryTableName;

	/**
	 * 设置查重的数据表（实际的表名，约束的表名是表别名）
	 * 
	 * @param queryTableName
	 */
	public final void setQueryTableName(String queryTableName) {
		this.queryTableName = queryTableName;
	}

	/**
	 * 提示信息
	 * 
	 * @return
	 */
	public final String getMessage() {
		return this.message;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int dataIndex, Object... values) {
		if (Strings.isNullOrEmpty(value))
			return null;

		// 值未变化，忽略唯一性验证
		String oriValue = null;
		// The original value comes from the row at dataIndex in this constraint's table of the
		// host data set. Any exception while reading it leaves oriValue null, and the database
		// check still runs.
		try {
			DataRow dr = this.getHostDataSet().getTables()
					.getItem(this.getTableName()).getRows().getItem(dataIndex);
			Object o = dr.getItem(this.getField().getNickName(),
					DataRowVersion.Original);
			oriValue = (String) ObjectUtil.value(o, String.class);
		} catch (Exception e) {
		}
		// Example: a row loaded as "A001" and posted back as "A001" returns no error without a
		// query. An empty original never short-circuits the check.
		if (!Strings.isNullOrEmpty(oriValue) && oriValue.equals(value))
			return null;

		DbContext query = (DbContext) ObjectUtil.confirmQueryObject(this,
				DbContext.class, values);
		IParamBuilder param = ParamBuilder.createEqualSql(query, this.getField(),
				value);
		Object countValue = DbUtil.executeScalar("SELECT COUNT(*) FROM "
				+ this.queryTableName, query, param);
		int count = (int) ObjectUtil.value(countValue, int.class);
		// Any count above zero, even 1, produces the error built from message; zero returns null.
		return count > 0 ? this.createErrorObject(this.message) : null;
	}
}
