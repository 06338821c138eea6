/*
 * Ordered map of field errors keyed by table, field nick name and row. At most one error is kept
 * per field per row, and a later add for the same key replaces the earlier one. checkError then
 * throws all collected errors at once.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.internal.WebPostException;

import java.util.LinkedHashMap;

public class FieldErrorInfoCollection extends LinkedHashMap<String, FieldErrorInfo> {

	private static final long serialVersionUID = 1L;

	public FieldErrorInfoCollection() {
	}

	private static String createKey(BaseConstraint constraint, int rowIndex) {
		// For example, table "orders", nick name "qty" and row 3 give "orders.qty-3". Both
		// createKey forms must keep this format so that contains finds errors added by either add.
		String key = String.format("%s.%s-%d", constraint.getTableName(), constraint.getField().getNickName(), rowIndex);
		return key;
	}

	private static String createKey(FieldErrorInfo errInfo) {
		String key = String.format("%s.%s-%d", errInfo.getTableName(), errInfo.getNickName(), errInfo.getPosition());
		return key;
	}
	
	/**
	 * 是否包含了该约束錯誤信息
	 * 
	 * @param constraint
	 *            约束
	 * @param rowIndex
	 *            行號
	 * @return 是否包含
	 */
	public final boolean contains(BaseConstraint constraint, int rowIndex) {
		String key = createKey(constraint, rowIndex);
		return this.containsKey(key);
	}

	/**
	 * 添加
	 * 
	 * @param constraint
	 *            基本约束
	 * @param errInfo
	 *            错误信息
	 * @param rowIndex
	 *            行索引
	 */
	public final void add(BaseConstraint constraint, FieldErrorInfo errInfo, int rowIndex) {
		String key = createKey(constraint, rowIndex);
		this.put(key, errInfo);
	}

	/**
	 * 添加
	 * 
	 * @param errInfo
	 *            错误信息
	 */
	public final void add(FieldErrorInfo errInfo){
		String key = createKey(errInfo);
		this.put(key, errInfo);
	}
	
	
	/**
	 * 校验，如果有错误，则抛出WebPostException
	 */
	public final void checkError() {
		if (this.size() > 0) {
			// The values keep the order in which each key was first added.
			throw new WebPostException("校验错误", this.values());
		}

	}

	

}
