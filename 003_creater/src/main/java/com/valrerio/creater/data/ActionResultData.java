package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseAppSetting;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.google.common.collect.Lists;

/**
 * 返回数据的信息
 */
public final class ActionResultData {
	/**
	 * 初始化错误信息实例.
	 * 
	 * @param result
	 *            提示的类型
	 * @param message
	 *            提示的内容
	 */
	private ActionResultData(ActionResult result, String message) {
		// Only the message is checked against null here; result is stored as given.
		DataNewDebug.assertArgumentNull(message, "message", null);

		this.message = message;
		this.result = result;
	}

	/**
	 * 消息内容.
	 */
	@SimpleAttribute
	private java.lang.String message;

	/**
	 * 消息内容.
	 * 
	 */
	public final java.lang.String getMessage() {
		return message;
	}

	/**
	 * 结果.
	 */
	@SimpleAttribute
	private ActionResult result;

	/**
	 * 结果.
	 * 
	 */
	public final ActionResult getResult() {
		return result;
	}

	/**
	 * 返回默认的表名称  ，可以通过配置文件来读取
	 * @return
	 * String
	 */
	private static String getTableName() {
		String result = null;
		if (BaseAppSetting.getInstance() == null) {
			result = "ActionResult";
		} else {
			result = BaseAppSetting.getInstance().getActionResultName();
		}

		return result;
	}

	/**
	 * 将错误数据添加到DataSet里.
	 * 
	 * @param dataSet
	 *            数据集.
	 */
	public final void addToDataSet(DataSet dataSet) {
		// Builds a table from this single result under the table name from getTableName and
		// appends it to the data set's tables.
		DataNewDebug.assertArgumentNull(dataSet, "dataSet", this);

		DataTable dt = DataSetObjectUtil.createTable(
				Lists.newArrayList(this), getTableName());
		dataSet.getTables().add(dt);
	}

	/**
	 * 初始化错误信息实例.
	 * 
	 * @param message
	 *            提示的内容
	 * @return 错误信息实例
	 */
	public static ActionResultData createSuccessResult(String message) {
		return new ActionResultData(ActionResult.Success, message);
	}

	/**
	 * ReLogOn错误信息实例.
	 * 
	 * @param message
	 *            提示的内容
	 * @return Relogon错误信息实例
	 */
	public static ActionResultData createReLogOnResult(String message) {
		return new ActionResultData(ActionResult.ReLogOn, message);
	}

	/**
	 * 错误错误信息实例.
	 * 
	 * @param message
	 *            提示的内容
	 * @return 错误错误信息实例
	 */
	public static ActionResultData createErrorResult(String message) {
		return new ActionResultData(ActionResult.Error, message);
	}

	/**
	 * 失败错误信息实例.
	 * 
	 * @param message
	 *            提示的内容
	 * @return 失败错误信息实例
	 */
	public static ActionResultData createFailResult(String message) {
		return new ActionResultData(ActionResult.Fail, message);
	}
}
