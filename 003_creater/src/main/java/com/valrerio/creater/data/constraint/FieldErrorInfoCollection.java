/*
 * Ordered map of field errors keyed by table, nick name and row, so each field in each row keeps
 * at most one error. checkError throws all collected errors at once in a WebPostException.
 */
package com.valrerio.creater.data.constraint;

import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.WebPostException;

import java.util.LinkedHashMap;

/**
 * 参数校验的错误信息的集合
 * 
 *
 */
public class FieldErrorInfoCollection extends LinkedHashMap<String, FieldErrorInfo> {
	private static final long serialVersionUID = 1L;

	private static String createKey(BaseConstraint constraint, int i) {
		// Key format is table.nick-row: table t, field name, row 3 gives t.name-3. Both createKey
		// overloads must produce the same format so that contains finds entries added either way.
		String key = String.format("%s.%s-%d", constraint.getTableName(), constraint.getField().getNickName(), i);
		return key;
	}

	private static String createKey(FieldErrorInfo errorObject) {
		String key = String.format("%s.%s-%d", errorObject.getTableName(), errorObject.getNickName(),
				errorObject.getPosition());
		return key;
	}

	public final boolean contains(BaseConstraint constraint, int i) {
		String key = createKey(constraint, i);
		return this.containsKey(key);
	}

	public final void add(BaseConstraint constraint, FieldErrorInfo errorObject, int i) {
		String key = createKey(constraint, i);
		// A second error for the same key replaces the first; LinkedHashMap keeps the original
		// insertion position.
		this.put(key, errorObject);
	}

	public final void add(FieldErrorInfo errorObject) {
		String key = createKey(errorObject);
		this.put(key, errorObject);
	}

	/**
	 * 抛出包含校验错误信息的异常
	 */
	public final void checkError() {
		if (this.size() > 0) {
			throw new WebPostException("校验错误", this.values());
		}
	}
}
