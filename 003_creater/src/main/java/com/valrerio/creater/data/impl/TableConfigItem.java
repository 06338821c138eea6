/*
 * Holds one table's settings read from XML: the table name, an optional display field, a
 * multilingual description, optional fake-delete info, an optional tree definition and the
 * required list of field items. After reading, onReadObject derives dataList, which is the subset
 * of fields whose kind is Data, so dataList stays null until that callback runs. As IActiveData,
 * it produces a parameter builder by delegating to the fake-delete info when that is present.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbTreeDefinition;
import com.valrerio.creater.data.FakeDeleteInfo;
import com.valrerio.creater.data.IActiveData;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

/**
 * 从XML读取的表配置信息
 */
public final class TableConfigItem implements IReadObjectCallback, IActiveData {

	/**
	 * 表名
	 */
	@SimpleAttribute(required = true)
	private String tableName;
	/**
	 * 显示字段，用于显示该表
	 */
	@SimpleAttribute
	private String nameField;
	/**
	 * 表描述
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, required = true)
	private MultiLanguageText tableDesc;
	/**
	 * 假删除信息
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
	private FakeDeleteInfo fakeDeleteInfo;
	/**
	 * Tree结构描述
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private DbTreeDefinition tree;
	/**
	 * 字段信息
	 */
	@ObjectElement(isMultiple = true, objectType = FieldConfigItem.class, localName = "Field", namespaceType = NamespaceType.DataNew, required = true)
	private RegNameList<FieldConfigItem> fieldList;
	/**
	 * 数据字段信息
	 */
	private FieldConfigItem[] dataList;

	public final String getTableName() {
		return this.tableName;
	}

	public final String getNameField() {
		return this.nameField;
	}

	public final MultiLanguageText getTableDesc() {
		return this.tableDesc;
	}

	public final FakeDeleteInfo getFakeDeleteInfo() {
		return this.fakeDeleteInfo;
	}

	public final DbTreeDefinition getTree() {
		return this.tree;
	}

	public final RegNameList<FieldConfigItem> getFieldList() {
		return this.fieldList;
	}

	/**
	 * Returns null until onReadObject has run. After that it returns an array of the Data-kind
	 * fields in list order, which may be empty.
	 */
	public final FieldConfigItem[] getDataList() {
		return this.dataList;
	}

	@Override
	public final IParamBuilder createParamBuilder(DbContext context, IFieldInfoIndexer indexer) {
		// When no fake-delete element is configured, this returns null rather than a builder, so
		// callers must handle null.
		return this.fakeDeleteInfo == null ? null : this.fakeDeleteInfo.createParamBuilder(context, indexer);
	}

	@Override
	public final void onReadObject() {
		// Filters fieldList with Guava and copies the matches into a typed array; for example,
		// three fields of which two are Data give a two-element array. fieldList is marked
		// required, and a null list would make Iterables.filter throw.
		this.dataList = Iterables.toArray(Iterables.filter(this.fieldList, new Predicate<FieldConfigItem>() {

			@Override
			public boolean apply(FieldConfigItem item) {
				// Only FieldKind.Data passes; every other kind is excluded.
				if (item.getKind() == FieldKind.Data) {
					return true;
				}

				return false;
			}
		}), FieldConfigItem.class);
	}
}
