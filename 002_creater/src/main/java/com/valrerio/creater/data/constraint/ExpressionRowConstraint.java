/*
 * Checks submitted data rows against a configured boolean expression and rejects a row when that
 * expression evaluates to true. The constructor copies the condition and message expressions from
 * the row-constraint config. checkError later evaluates them with the row's field values bound as
 * "row" and the host data set as "dataSet". A true result aborts the post with a WebPostException
 * carrying the evaluated message.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.DataSetRowProvider;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.internal.WebPostException;
import com.valrerio.creater.data.source.config.TableDataConstraintItemConfig;
import com.valrerio.creater.data.source.config.TableDataRowConstraintConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;

/**
 * 表达式行约束
 * 
 * <pre>
 * <lu>
 * <li>对应设置：变量表达式(TableDataRowConstraintConfig.getExpressionConstraint) 和 提示信息表达式(TableDataRowConstraintConfig.getAlertInfo)</li>
 * <li>执行变量表达式通过，抛出异常：提示信息表达式的计算结果(无则：行校验失败,未配置提示信息)</li>
 * </lu>
 * </pre>
 * 
 * 
 */
public class ExpressionRowConstraint extends RowConstraint {

	private JuelConfigItem expressionConstraint;
	private JuelConfigItem alertInfo;

	public ExpressionRowConstraint(IFieldInfo[] indexFields, TableDataConstraintItemConfig cstr) {
		// indexFields must hold at least one element, or this throws
		// ArrayIndexOutOfBoundsException.
		super(indexFields[0]);
		// 行约束只借主键字段挂靠，提交的数据没有主键列（新增）时也要检查
		setCoerceCheck(true);
		TableDataRowConstraintConfig config = cstr.getRowConstraints();
		// Without row-constraint config both expressions stay null, so checkError returns without
		// checking anything.
		if (config != null) {
			this.expressionConstraint = config.getExpressionConstraint();
			this.alertInfo = config.getAlertInfo();
		}
	}

	@Override
	protected void checkError(IInputData inputData, DataRow row, Object... data) {
		if (expressionConstraint == null) {
			return;
		}

		JuelContext rowContext = new JuelContext("row", new DataRowFieldValueProvider(row, this.getHostDataSet()));
		// The DbContext is taken from the extra check arguments, not stored on this constraint.
		JuelContext dsCtx = new JuelContext("dataSet", new DataSetRowProvider(this.getHostDataSet(), ObjectUtil.queryObject(DbContext.class, data)));

		if (JuelExpression.executeForBoolean(expressionConstraint, rowContext,dsCtx)) {
			String info = null;
			if (alertInfo != null) {
				info = JuelExpression.execute(alertInfo, rowContext, dsCtx);
			}
			// A message expression that is absent or yields an empty string falls back to a fixed
			// default text.
			if (StringKit.isEmpty(info)) {
				info = "行校验失败,未配置提示信息";
			}
			throw new WebPostException(info);
		}
	}

}
