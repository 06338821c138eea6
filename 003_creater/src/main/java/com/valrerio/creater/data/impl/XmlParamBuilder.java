/*
 * Supplies SQL text and a parameter list, filled in one of two ways. When read from XML, the sql
 * attribute and ParamData entries arrive as text, and onReadObject converts each value to the Java
 * class for its DbDataType and adds it to the parameter list. When built from another
 * IParamBuilder, it takes that builder's SQL and parameter list and rebuilds ParamData entries
 * with string values, mirroring the XML form.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DbDataParameter;
import com.valrerio.creater.data.DbParameterList;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.util.ArrayList;

/**
 * 根据XML创建参数构建器
 */
public class XmlParamBuilder implements IParamBuilder, IReadObjectCallback {

	/**
	 * Raw form of one parameter: its name, its value as text and its database type.
	 */
	public static class ParamData {
		@SimpleAttribute
		private String name;
		@SimpleAttribute
		private String value;
		@SimpleAttribute
		private DbDataType type;

		public ParamData() {
		}

		public ParamData(String name, String value, DbDataType type) {
			this.name = name;
			this.value = value;
			this.type = type;
		}
	}

	/**
	 * Sql语句
	 */
	@SimpleAttribute
	private String sql;
	/**
	 * Sql语句中的参数列表
	 */
	private DbParameterList parameters;
	/**
	 * Sql语句的参数列表
	 */
	@ObjectElement(isMultiple = true, objectType = ParamData.class)
	private ArrayList<ParamData> params;

	public XmlParamBuilder() {
		// The list is created up front so that onReadObject can append to it.
		this.parameters = new DbParameterList();
	}

	public XmlParamBuilder(IParamBuilder builder) {
		// A null builder is rejected before any of its members is read.
		DataNewDebug.assertArgumentNull(builder, "builder", null);

		this.sql = builder.getSql();
		// The source builder's parameter list object is kept as returned.
		this.parameters = builder.getParameters();
		// The capacity matches the parameter count, because one ParamData is made per parameter.
		this.params = new ArrayList<>(this.parameters.getCount());
		for (DbDataParameter param : this.parameters) {
			// Each value is converted to a string with ObjectUtil.value so it fits ParamData's
			// text value field.
			String strValue = ObjectUtil.value(param.getValue(), String.class);
			ParamData paramData = new ParamData(param.getParameterName(), strValue, param.getDataType());

			this.params.add(paramData);
		}
	}

	@Override
	public final String getSql() {
		return this.sql;
	}

	@Override
	public final DbParameterList getParameters() {
		return this.parameters;
	}

	@Override
	public void onReadObject() {
		// If no param elements were read, there is nothing to convert and the list stays as it is.
		if (this.params == null) {
			return;
		}

		for (ParamData itemData : this.params) {
			// The declared type chooses the target class through MetaDataUtil, and the text is
			// then converted to that class; entries are added in the order they were read.
			Object value = ObjectUtil.value(itemData.value, MetaDataUtil.convertDbDataTypeToClass(itemData.type));
			this.parameters.add(itemData.name, itemData.type, value);
		}
	}

}
