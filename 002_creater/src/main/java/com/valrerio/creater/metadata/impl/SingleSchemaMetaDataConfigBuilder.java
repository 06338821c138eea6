/*
 * Fluent builder for SingleSchemaMetaDataConfig. create starts from a fresh config, while rebuild
 * starts from an existing one and preloads its eleven values. Each setter stores one value and
 * returns the builder, and build writes all eleven values into the target. rebuild followed by
 * build therefore changes the given config in place rather than returning a new one. Lists and
 * other objects are passed on by reference, never copied.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.OverrideFieldConfig;

import java.util.ArrayList;

public class SingleSchemaMetaDataConfigBuilder
{

	/**
	 * Both constructors are private, so instances come only from create or rebuild.
	 */
	private SingleSchemaMetaDataConfigBuilder() {
		this(new SingleSchemaMetaDataConfig());
	}

	private SingleSchemaMetaDataConfigBuilder(SingleSchemaMetaDataConfig res) {
		this.res = res;
	}

	public static SingleSchemaMetaDataConfigBuilder create() {
		return new SingleSchemaMetaDataConfigBuilder();
	}

	/**
	 * With a null config the target stays null and every value keeps its Java default (0, false or
	 * null); build then makes a fresh config.
	 */
	public static SingleSchemaMetaDataConfigBuilder rebuild(SingleSchemaMetaDataConfig config) {
		SingleSchemaMetaDataConfigBuilder builder = new SingleSchemaMetaDataConfigBuilder(config);
		if (config != null) {
			// Preloading all eleven values means a later build writes back the same values, except
			// those changed through setters.
			builder.scheme = config.scheme;
			builder.columnCount = config.columnCount;
			builder.commitDetail = config.commitDetail;
			builder.tableName = config.tableName;
			builder.jsonDataType = config.jsonDataType;
			builder.disableAutoDetailLink = config.disableAutoDetailLink;
			builder.tableDesc = config.tableDesc;
			builder.addFields = config.addFields;
			builder.overrideFields = config.overrideFields;
			builder.delFields = config.delFields;
			builder.metaProcess = config.metaProcess;
		}
		return builder;
	}

	public SingleSchemaMetaDataConfigBuilder schema(IConfigCreator<ITableSchemeEx> value) {
		scheme = value;
		return this;
	}

	/**
	 * No range check is made; zero or negative counts are stored as given.
	 */
	public SingleSchemaMetaDataConfigBuilder columnCount(int value) {
		columnCount = value;
		return this;
	}

	public SingleSchemaMetaDataConfigBuilder commitDetail(boolean value) {
		commitDetail = value;
		return this;
	}

	public SingleSchemaMetaDataConfigBuilder tableName(String value) {
		tableName = value;
		return this;
	}

	public SingleSchemaMetaDataConfigBuilder jsonDataType(JsonObjectType value) {
		jsonDataType = value;
		return this;
	}

	public SingleSchemaMetaDataConfigBuilder disableAutoDetailLink(boolean value) {
		disableAutoDetailLink = value;
		return this;
	}

	public SingleSchemaMetaDataConfigBuilder tableDesc(MultiLanguageText value) {
		tableDesc = value;
		return this;
	}

	public SingleSchemaMetaDataConfigBuilder addFields(ArrayList<AddFieldConfig> value) {
		addFields = value;
		return this;
	}

	public SingleSchemaMetaDataConfigBuilder overrideFields(RegNameList<OverrideFieldConfig> value) {
		overrideFields = value;
		return this;
	}

	public SingleSchemaMetaDataConfigBuilder delFields(ArrayList<BaseFieldConfig> value) {
		delFields = value;
		return this;
	}

	public SingleSchemaMetaDataConfigBuilder metaProcess(ArrayList<IConfigCreator<IMetaProcess>> value) {
		metaProcess = value;
		return this;
	}

	public SingleSchemaMetaDataConfig build() {
		// res is null only after rebuild(null).
		if (res == null) {
			res = new SingleSchemaMetaDataConfig();
		}

		// Every value is assigned, so anything the fresh config's constructor set is replaced by
		// the builder's value. For create() that is 0, false or null unless a setter was called.
		// Calling build twice returns the same object.
		res.scheme = scheme;
		res.columnCount = columnCount;
		res.commitDetail = commitDetail;
		res.tableName = tableName;
		res.jsonDataType = jsonDataType;
		res.disableAutoDetailLink = disableAutoDetailLink;
		res.tableDesc = tableDesc;
		res.addFields = addFields;
		res.overrideFields = overrideFields;
		res.delFields = delFields;
		res.metaProcess = metaProcess;
		return res;
	}

	/**
	 * Target config, fixed at construction and returned by build.
	 */
	private SingleSchemaMetaDataConfig res;

	private int columnCount;
	private boolean commitDetail;
	private String tableName;
	private JsonObjectType jsonDataType;
	private boolean disableAutoDetailLink;
	private MultiLanguageText tableDesc;
	private ArrayList<AddFieldConfig> addFields;
	private RegNameList<OverrideFieldConfig> overrideFields;
	private ArrayList<BaseFieldConfig> delFields;
	private ArrayList<IConfigCreator<IMetaProcess>> metaProcess;
	private IConfigCreator<ITableSchemeEx> scheme;
}
