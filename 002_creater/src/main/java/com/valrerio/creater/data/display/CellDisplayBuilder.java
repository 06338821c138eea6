/*
 * Wraps one field of a row for format-display visitors. The constructor reads the raw value from
 * the provider under the field's nick name and converts it into a number, string or date slot
 * chosen by the field's data type. Displays that accept this builder may then replace the typed
 * value through the fluent setters, which also change the reported display type, and may add a
 * format or decoded text. Callers read the outcome back through the getters.
 */
package com.valrerio.creater.data.display;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.NumberKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.MetaDataField;

import java.util.Date;

public class CellDisplayBuilder implements IFormatDisplayAttributeBuilder {

	private MetaDataField metaDataField;

	private IFieldValueProvider fieldValueProvider;

	/**
	 * Raw value read under the field's nick name; null when the provider is empty.
	 */
	private Object value;

	private String format;

	private String stringValue;

	private Number numberValue;

	private Date dateValue;

	/**
	 * Starts as the field's data type and is overwritten by stringValue, numberValue and
	 * dateValue.
	 */
	private DbDataType dbDataType;

	/**
	 * Set only through decodeValue; null until then, like format.
	 */
	private String decodeValue;

	public CellDisplayBuilder(MetaDataField metaDataField) {
		// Uses a provider over a new DataSet with a null row; if that provider reports isEmpty,
		// value and every typed slot stay null.
		this(metaDataField, new DataRowFieldValueProvider(null, new DataSet()));
	}

	public CellDisplayBuilder(MetaDataField metaDataField, IFieldValueProvider fieldValueProvider) {
		AssertKit.notNull(metaDataField);
		AssertKit.notNull(fieldValueProvider);
		this.fieldValueProvider = fieldValueProvider;
		this.metaDataField = metaDataField;
		// An empty provider skips the lookup, so value stays null and no typed slot is filled.
		if (!fieldValueProvider.isEmpty()) {
			value = fieldValueProvider.getItem(metaDataField.getNickName());
		}
		dbDataType = metaDataField.getDataType();
		if (!ObjectKit.isNull(value)) {
			switch (dbDataType) {
				case Int:
				case Byte:
				case Short:
				case Long:
				case Double:
				case Decimal:
				case Money:
					// Numbers are kept as they are; any other value is parsed from its text by
					// NumberKit.
					numberValue = value instanceof Number ? (Number) value : NumberKit.parseNumber(value.toString());
					break;
				case Bit:
					// Bit values that are not Numbers leave numberValue null.
					numberValue = value instanceof Number ? (Number) value : null;
					break;
				case String:
				case Text:
					stringValue = value instanceof String ? (String) value : value.toString();
					break;
				case Date:
				case DateTime:
					dateValue = value instanceof Date ? (Date) value : DateKit.parse(value.toString());
					break;
				default:
					// Types not listed above are kept only as text.
					stringValue = value.toString();
			}
		}
	}

	/**
	 * 原始值，和field对应
	 */
	@Override
	public Object getValue() {
		return value;
	}

	/**
	 * 字段定义
	 */
	@Override
	public MetaDataField getMetaDataField() {
		return metaDataField;
	}

	/**
	 * 字段值提供者
	 */
	@Override
	public IFieldValueProvider getValueProvider() {
		return fieldValueProvider;
	}

	/**
	 * 显示类型，各种指定
	 */
	@Override
	public DbDataType getDisplayType() {
		return dbDataType;
	}

	/**
	 * 字符串值
	 */
	@Override
	public String getStringValue() {
		return stringValue;
	}

	/**
	 * 数字值
	 */
	@Override
	public Number getNumberValue() {
		return numberValue;
	}

	/**
	 * 格式
	 */
	@Override
	public String getFormat() {
		return format;
	}

	/**
	 * 日期值
	 */
	@Override
	public Date getDateValue() {
		return dateValue;
	}

	/**
	 * 解码值
	 */
	@Override
	public String getDecodeValue() {
		return decodeValue;
	}

	@Override
	public IFormatDisplayAttributeBuilder stringValue(String value) {
		dbDataType = DbDataType.String;
		stringValue = value;
		return this;
	}

	@Override
	public IFormatDisplayAttributeBuilder numberValue(Number value) {
		// Any number, integer or not, switches the display type to Double.
		dbDataType = DbDataType.Double;
		numberValue = value;
		return this;
	}

	@Override
	public IFormatDisplayAttributeBuilder dateValue(Date value) {
		dbDataType = DbDataType.DateTime;
		dateValue = value;
		return this;
	}

	@Override
	public IFormatDisplayAttributeBuilder format(String value) {
		format = value;
		return this;
	}

	@Override
	public IFormatDisplayAttributeBuilder decodeValue(String value) {
		decodeValue = value;
		return this;
	}
}
