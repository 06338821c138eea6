/*
 * Builds an extended table scheme from a plain one by converting every field once at construction,
 * while name lookup, table name and alias go straight to the source scheme. Each field passes
 * through the optional converter; when the converter is null or returns null, an
 * InternalFieldInfoEx wrapper is used, so the list has one entry per source field in source order.
 */
package com.valrerio.creater.metadata.impl;

import com.google.common.base.Function;

import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * 内部的表格拓展数据
 * 
 */
public class InternalTableSchemeEx implements com.valrerio.creater.metadata.ITableSchemeEx {
	private final Iterable<com.valrerio.creater.metadata.IFieldInfoEx> fields;
	private final com.valrerio.creater.metadata.ITableScheme scheme;

	public InternalTableSchemeEx(final com.valrerio.creater.metadata.ITableScheme scheme,
			final com.google.common.base.Function<com.valrerio.creater.metadata.IFieldInfo,
					com.valrerio.creater.metadata.IFieldInfoEx> converter) {
		this.scheme = scheme;
		this.fields = StreamSupport.stream(scheme.getFields().spliterator(), false)
				.map(input -> {return createFieldInfoEx(input, converter);})
				.collect(Collectors.toList());
	}

	/**
	 * Example: a converter that only handles key fields returns null for the rest, and those
	 * fields get InternalFieldInfoEx wrappers.
	 */
	private static com.valrerio.creater.metadata.IFieldInfoEx createFieldInfoEx(
			final com.valrerio.creater.metadata.IFieldInfo field,
			Function<com.valrerio.creater.metadata.IFieldInfo, com.valrerio.creater.metadata.IFieldInfoEx> converter) {
		if (converter != null) {
			com.valrerio.creater.metadata.IFieldInfoEx result = converter.apply(field);
			if (result != null) {
				return result;
			}
		}
		return new InternalFieldInfoEx(field);
	}

	public final com.valrerio.creater.metadata.IFieldInfo getItem(String nickName) {
		return this.scheme.getItem(nickName);
	}

	public final Iterable<com.valrerio.creater.metadata.IFieldInfoEx> getExFields() {
		return this.fields;
	}

	/**
	 * The description is the table name, not separate text.
	 */
	public final String getTableDesc() {
		return getTableName();
	}

	@Override
	public final String getTableName(){
		return this.scheme.getTableName();
	}

	@Override
	public String getTableAlias(){
		return this.scheme.getTableAlias();
	}
}
