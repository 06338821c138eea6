/*
 * Decoder item built from a data row: the value and name come from named columns or name
 * expressions, and every column of the row is also stored as text in a map that getItem reads by
 * column name. Other constructors make an item from plain strings, copy another item, or derive a
 * variant that keeps a row item's map and value but changes the name or sub-name. Dates, decimals
 * and database nulls are turned into strings at construction, so later reads don't touch the row.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.annotation.Dictionary;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataColumnCollection;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.display.DisplayUtil;
import com.valrerio.creater.metadata.DbDataType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.HashMap;

public class DataRowDecoderItem implements IDecoderItem{

	/**
	 * 扩展属性集合
	 */
	@Dictionary(localName = "Data")
	private HashMap<String, String> rowDatas;

	@SimpleAttribute
	private String value;
	@SimpleAttribute
	private String name;
	@SimpleAttribute
	private String subName;
	@SimpleAttribute
	private String displayName;

	/**
	 * No row data is kept; displayName follows name and subName stays null.
	 */
	public DataRowDecoderItem(String value, String name) {
		this.value = value;
		this.name = name;
		this.displayName = this.name;
	}

	/**
	 * Copies only the value, name and display name; subName and row data are not taken over.
	 */
	public DataRowDecoderItem(IDecoderItem item) {
		this.value = item.getValue();
		this.name = item.getName();
		this.displayName = item.getDisplayName();
	}

	public DataRowDecoderItem(DataRowDecoderItem item, String name, String subName) {
		// The map is shared, not copied, so both items see the same row data.
		this.rowDatas = item.rowDatas;
		this.value = item.value;
		this.name = name;
		this.subName = subName;
		this.displayName = item.displayName;
	}

	public DataRowDecoderItem(DataRowDecoderItem item, String subName) {
		this.rowDatas = item.rowDatas;
		this.value = item.value;
		this.name = item.name;
		this.subName = subName;
		this.displayName = item.displayName;
	}

	/**
	 * 创建一个新的类型
	 * 
	 * @param columns
	 *            字段集合
	 * @param row
	 *            行信息
	 * @param keyNickName
	 *            键的别名
	 * @param nameNickName
	 *            选项文本(显示文本)别名
	 */
	public DataRowDecoderItem(DataColumnCollection columns, DataRow row, String keyNickName, String nameNickName) {
		rowDatas = new HashMap<>();
		// Key and name cells are converted with toString, so if the row returns null for either
		// column this throws.
		this.value = row.getItem(keyNickName).toString();
		this.name = row.getItem(nameNickName).toString();
		this.displayName = this.name;
		for (DataColumn column : columns) {
			processColumnValue(row, column);
		}
	}

	/**
	 * 创建一个新的类型
	 * 
	 * @param columns
	 *            字段集合
	 * @param row
	 *            行信息
	 * @param keyNickName
	 *            键的别名
	 * @param nameNickName
	 *            选项文本(显示文本)别名
	 * @param subNameNickName
	 *            选项文本名称别名
	 */
	public DataRowDecoderItem(DataColumnCollection columns, DataRow row, String keyNickName, String nameNickName,
			String subNameNickName) {
		rowDatas = new HashMap<>();
		this.value = row.getItem(keyNickName).toString();
		this.name = row.getItem(nameNickName).toString();
		this.displayName = this.name;
		// The sub-name is read only when a nickname is given and that column exists; otherwise it
		// stays null.
		if (StringKit.isNotEmpty(subNameNickName) && columns.getItem(subNameNickName) != null) {
			this.subName = row.getItem(subNameNickName).toString();
		}
		for (DataColumn column : columns) {
			processColumnValue(row, column);
		}
	}

	/**
	 * 创建一个新的类型
	 * 
	 * @param columns
	 *            字段集合
	 * @param row
	 *            行信息
	 * @param keyNickName
	 *            键的别名
	 * @param nameExpression
	 *            选项文本表达式信息
	 * @param subNameNickName
	 *            选项文本名称别名
	 * @param displayExression
	 *            选项显示文本别名
	 */
	public DataRowDecoderItem(DataColumnCollection columns, DataRow row, String keyNickName,
			DecoderNameExpression nameExpression, String subNameNickName, DecoderNameExpression displayExression) {
		rowDatas = new HashMap<>();
		this.value = row.getItem(keyNickName).toString();
		if (StringKit.isNotEmpty(subNameNickName) && columns.getItem(subNameNickName) != null) {
			this.subName = row.getItem(subNameNickName).toString();
		}
		// The name is computed from the row by the expression; without a display expression the
		// display name repeats it.
		this.name = nameExpression.execute(row);
		if (displayExression == null) {
			this.displayName = this.name;
		} else {
			this.displayName = displayExression.execute(row);
		}
		for (DataColumn column : columns) {
			processColumnValue(row, column);
		}
	}

	/**
	 * 处理字段数据
	 * 
	 * @param row
	 *            行信息
	 * @param column
	 *            字段信息
	 */
	private void processColumnValue(DataRow row, DataColumn column) {
		Object value = row.getItem(column);
		// DbNull becomes an empty string rather than null, so getItem can tell a known empty
		// column from an unknown key.
		if (value == DbNull.value) {
			this.rowDatas.put(column.getColumnName(), "");
		} else if (value instanceof Date) {
			// Date-typed columns get a date-only format; any other Date value, such as a datetime
			// column, keeps its time part.
			if (column.getDataType() == DbDataType.Date) {
				this.rowDatas.put(column.getColumnName(), DateKit.formatDate((Date) value));
			} else {
				this.rowDatas.put(column.getColumnName(), DateKit.formatDateTime((Date) value));
			}
		} else if (value instanceof Double || value instanceof BigDecimal) {
			// Allows up to twelve decimals and drops trailing zeros, cutting later digits toward
			// negative infinity: 2.50 gives "2.5", 7.0 gives "7", and 0.1234567890129 gives
			// "0.123456789012".
			DecimalFormat decimalFormat = new DecimalFormat("0.############");
			decimalFormat.setRoundingMode(RoundingMode.FLOOR);
			this.rowDatas.put(column.getColumnName(), decimalFormat.format(value));
		} else {
			// All other value types are formatted by DisplayUtil.
			this.rowDatas.put(column.getColumnName(), DisplayUtil.toString(value));
		}
	}

	/**
	 * 获取代码项的代码值
	 */
	public final String getValue() {
		return this.value;
	}

	/**
	 * 获取代码表项的名称
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * 获取代码表项的子标签名称
	 */
	public String getSubName() {
		return this.subName;
	}

	/**
	 * 获取这个对象的显示名称
	 */
	public final String getDisplayName() {
		return this.displayName;
	}

	/**
	 * 获取指定键对应的值
	 */
	public final String getItem(String name) {
		// Items built from plain strings or from another IDecoderItem have no map, so every key
		// yields null; otherwise the key is a column name.
		if (this.rowDatas == null) {
			return null;
		}
		return this.rowDatas.get(name);
	}

	/**
	 * Returns the live map, not a copy, so changes made through it show in getItem and in every
	 * item that shares it.
	 */
	public final HashMap<String, String> getRowDatas() {
		return this.rowDatas;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
