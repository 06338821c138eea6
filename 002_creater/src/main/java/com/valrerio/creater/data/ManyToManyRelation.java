/*
 * Describes a many-to-many link table by its table name and its master and detail column names,
 * either read as simple attributes or passed to the checked constructor. It builds a subquery that
 * selects the detail column for one master value. Equality and hashing use all three names.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.StringUtil;

import java.util.Objects;

/**
 * 多对多表(主表一对多(多表)的表,多表所在的列对应主表过滤出详细表的多对多的从表的对应字段值)的描述结构。
 *
 */
public final class ManyToManyRelation extends BaseCopyConfig<ManyToManyRelation>
{

	/**
	 * 多对多表的从表名称(主表一对多(多表)的表,多表所在的列对应主表过滤出详细表的多对多的从表的对应字段值)。
	 */
	@SimpleAttribute
	private String tableName;
	/**
	 * 多对多表的主表字段。
	 */
	@SimpleAttribute
	private String masterField;
	/**
	 * 多对多表的从表字段。
	 */
	@SimpleAttribute
	private String detailField;

	/**
	 * Used when the fields are filled from attributes; until then all three names stay null.
	 */
	public ManyToManyRelation()
	{

	}

	/**
	 * 构建一个多对多的表格结构。
	 */
	public ManyToManyRelation(String tableName, String masterField, String detailField)
	{
		// Each of the three names must be non-empty, or the assertion fails before any field is
		// set.
		AssertKit.notEmpty(tableName);
		AssertKit.notEmpty(masterField);
		AssertKit.notEmpty(detailField);
		this.tableName = tableName;
		this.masterField = masterField;
		this.detailField = detailField;
	}

	/**
	 * 多对多表的从表名称(主表一对多(多表)的表,多表所在的列对应主表过滤出详细表的多对多的从表的对应字段值)。
	 */
	public final String getTableName()
	{
		return tableName;
	}

	/**
	 * 多对多表的主表字段。
	 */
	public final String getMasterField()
	{
		return masterField;
	}

	/**
	 * 多对多表的从表字段。
	 */
	public final String getDetailField()
	{
		return detailField;
	}

	/**
	 * 获取子SQL查询语句。
	 * 
	 * @param masterValue
	 *            主表的值。
	 */
	public final String getSubSelectSql(Object masterValue)
	{
		AssertKit.notNull(masterValue);
		// For example, table "t", master "m", detail "d" and value 5 give "SELECT d FROM t WHERE m
		// = '5'". The value is always quoted as a string literal after escapeAposString, while the
		// table and column names are inserted as they are.
		return String.format("SELECT %s FROM %s WHERE %s = '%s'", getDetailField(), getTableName(), getMasterField(), StringUtil.escapeAposString(masterValue.toString()));
	}

	@Override
	public String toString()
	{
		return String.format("多对多表(%s)的结构", getTableName());
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		ManyToManyRelation that = (ManyToManyRelation) o;
		return Objects.equals(tableName, that.tableName) && Objects.equals(masterField, that.masterField) && Objects.equals(detailField, that.detailField);
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(tableName, masterField, detailField);
	}
}
