/*
 * Presents an extended table scheme as a plain ITableScheme that exposes only its Data-kind
 * fields, while name lookup, table name and alias are delegated to the wrapped scheme.
 */
package com.valrerio.creater.metadata.impl;

import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * 内部表结构数据对象
 * 
 */
public final class InternalTableScheme implements com.valrerio.creater.metadata.ITableScheme {
	private final com.valrerio.creater.metadata.ITableSchemeEx tableScheme;
	private final Iterable<com.valrerio.creater.metadata.IFieldInfoEx> dataFields;

	public InternalTableScheme(com.valrerio.creater.metadata.ITableSchemeEx tableScheme) {
		this.tableScheme = tableScheme;
		// The Data-kind filter runs once here, so the list is fixed at construction; getItem is
		// not filtered by kind.
		this.dataFields = StreamSupport.stream(tableScheme.getExFields().spliterator(), false)
				.filter(input -> { return input.getKind() == com.valrerio.creater.metadata.FieldKind.Data;}).
				collect(Collectors.toList());
	}

	public final com.valrerio.creater.metadata.IFieldInfo getItem(String name) {
		return this.tableScheme.getItem(name);
	}

	public final Iterable<com.valrerio.creater.metadata.IFieldInfo> getFields() {
		// The raw-type cast hands out the filtered list itself as Iterable<IFieldInfo>, without
		// copying.
		return (Iterable<com.valrerio.creater.metadata.IFieldInfo>) (Iterable) this.dataFields;
	}

    public final String getTableName(){
		return this.tableScheme.getTableName();
	}

	public String getTableAlias(){
    	return this.tableScheme.getTableAlias();
	}
}
