/*
 * XML configuration for a standard code table. It reads table name, context, order-by and name
 * expression as attributes, and a filter SQL as a DataNew element. After reading, the onReadObject
 * callback fills in a missing reg name, and getBaseClass reports Standard.
 */
package com.valrerio.creater.decoder.impl;

import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.decoder.annotation.CodeTableConfig;
import com.google.common.base.Strings;

@CodeTableConfig(namespaceType = NamespaceType.DataNew, createDate = "2014-01-12", author = "DevB", description = "标准代码表，含有CODE_VALUE等五个字段。（CD_开始的表一般无需定义）")
public class StandardCodeTableConfig extends BaseXmlPlugInItem implements
		IReadObjectCallback {

	public static final String BASE_CLASS = "Standard";

	public StandardCodeTableConfig() {
		super();
	}

	@SimpleAttribute
	private String tableName;

	@SimpleAttribute
	private String context;

	@SimpleAttribute
	private String orderBy;

	@SimpleAttribute
	private String nameExpression;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private JuelConfigItem filterSql;

	public final String getTableName() {
		return this.tableName;
	}

	public final String getContext() {
		return this.context;
	}

	public final String getOrderBy() {
		return this.orderBy;
	}

	public final String getNameExpression() {
		return this.nameExpression;
	}

	public final JuelConfigItem getFilterSql() {
		return this.filterSql;
	}

	/**
	 * Runs once the object has been read. For example, tableName CD_SEX with no regName gives
	 * regName CD_SEX, so the table name serves as the registration name by default.
	 */
	@Override
	public void onReadObject() {
		if (Strings.isNullOrEmpty(this.regName)) {
			this.regName = this.tableName;
		}
	}

	@Override
	public String getBaseClass() {
		return BASE_CLASS;
	}

}
