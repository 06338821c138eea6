/*
 * Field constraint that validates an EasySearch-backed field on a posted DataSet row. It reads the
 * display text from a hidden column named "hd" plus the field's nickname. It then asks the
 * EasySearch registered under the given name to match text and value through checkName. A resolved
 * value is written back into the row, and NotExist or VariousTwo becomes a field error message.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Strings;

/**
 * 本类作为EasySearch的字段约束使用，包括对数据的转换提示<br>
 */
public class EasySearchConstraint extends BaseConstraint {
	private final String regName;

	/**
	 * 获取该约束值应该使用的EasySearch的名称
	 */
	public final String getEasySearchName() {
		return easySearchName;
	}

	private String easySearchName;

	/**
	 * 获取隐藏域的字段名称
	 */
	public final String getHdFieldName() {
		return hdFieldName;
	}

	private String hdFieldName;

	/**
	 * 创建EasySearch的约束字段
	 * 
	 * @param fieldInfo
	 *            字段信息的保存对象
	 * @param easySearchName
	 *            EasySearch的注册的名称
	 */
	public EasySearchConstraint(IFieldInfo fieldInfo, String easySearchName) {
		super(fieldInfo);
		// The name must be non-empty; for a field nicknamed "Dept" the hidden column becomes
		// "hdDept".
		DataNewDebug.assertArgumentNullOrEmpty(easySearchName,
				"regName", null);
		setFirstCheck(true);
		this.hdFieldName = "hd" + fieldInfo.getNickName();
		this.regName = easySearchName;
	}

	@Override
	protected FieldErrorInfo checkError(IInputData inputData, String value,
			int position, Object... param) {
		DataRow postRow = this.getPostRow(inputData, position);
		String dispValue = postRow.getItem(hdFieldName).toString();

		// When both the value and the display text are empty there is nothing to check, so no
		// error is returned.
		if (Strings.isNullOrEmpty(value) && Strings.isNullOrEmpty(dispValue)) {
			return null;
		} else {
			// A fresh EasySearch instance is created from the plugin factory on each check.
			EasySearch easySearch = (EasySearch) PlugInFactoryManager
					.createInstance("__dn_plugin_easysearch_plugin_factory", regName);
			String newValue = value;
			EasySearch.EasySearchErrorInfo errInfo = easySearch.checkName(dispValue,
					newValue, param);
			EasySearchErrorType error = errInfo.getErrorType();
			newValue = errInfo.getValue();

			if (error == EasySearchErrorType.None) {
				// checkName hands back the same string when the given value matched, so only a
				// value found by name reaches the write-back; an empty result is stored as
				// DbNull.value.
				if (newValue == value) {

				} else {
					// 验证通过之后，发现修改项
					if (Strings.isNullOrEmpty(newValue)) {
						postRow.setItem(getField().getNickName(), DbNull.value);
					} else {
						postRow.setItem(getField().getNickName(), newValue);

					}
				}
				return null;
			} else {
				return createErrorObject(error);
			}
		}
	}

	protected final FieldErrorInfo createErrorObject(EasySearchErrorType error) {
		String errorMsg = "";
		// None falls to the default branch and produces an empty message.
		switch (error) {
		case NotExist:
			errorMsg = this.getField().getDisplayName() + "不存在";
			break;
		case VariousTwo:
			errorMsg = this.getField().getDisplayName()
					+ "有二义性，请勿直接输入汉字，选择相应的项目即可";
			break;
		default:
			break;
		}
		return createErrorObject(errorMsg);
	}

	protected final DataRow getPostRow(IInputData inputData, int position) {
		DataSet postSet = (DataSet) inputData.getPostObject();
		DataTable table = postSet.getTables().getItem(this.getTableName());
		// Asserts that the posted table has the hidden column before taking the row at position.
		DataNewDebug.assertCondition(table.getColumns().contains(hdFieldName),
				String.format("提交上的表{%s}中没有包含字段{%s}，请检查提交的Xml",
						this.getTableName(), hdFieldName), this);
		DataRow postRow = table.getRows().getItem(position);
		return postRow;
	}
}
