/*
 * Holds the column names and root settings that describe a tree stored in a database table: id,
 * parent id, name, leaf-flag and layer columns, the root id and the root search type. Every column
 * name and the root id fall back to the public constants, in the no-argument constructor and, for
 * null or empty arguments, in the full constructor. The @SimpleAttribute annotations carry the
 * same defaults for configuration loading. There are no setters, so values are fixed once an
 * instance is built.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.google.common.base.Strings;

/**
 * 数据库定义的树
 * 
 */
public class DbTreeDefinition {

	/** 默认ID字段 */
	public static final String ID_FIELD = "Id";

	/** 默认ParentID字段 */
	public static final String PARENT_ID_FIELD = "ParentId";

	/** 默认Name字段 */
	public static final String NAME_FIELD = "Name";

	/** 默认Leaf字段 */
	public static final String LEAF_FIELD = "IsLeaf";

	/** 默认Layer字段 */
	public static final String LAYER_FIELD = "Layer";

	/** 默认父ID */
	public static final String DEFAULT_PARENT_VALUE = "-1";

	@SimpleAttribute(defaultValue = ID_FIELD)
	private String idField;

	@SimpleAttribute(defaultValue = PARENT_ID_FIELD)
	private String parentIdField;

	@SimpleAttribute(defaultValue = NAME_FIELD)
	private String nameField;
	
	@SimpleAttribute(defaultValue = LEAF_FIELD)
	private String leafField;
	
	@SimpleAttribute(defaultValue = LAYER_FIELD)
	private String layerField;

	/**
	 * The root id defaults to the text "-1".
	 */
	@SimpleAttribute(defaultValue = DEFAULT_PARENT_VALUE)
	private String rootId;

	/**
	 * 搜索方式
	 */
	@SimpleAttribute(defaultValue = PARENT_ID_FIELD)
	private RootSearchType searchType;

	/**
	 * 构造函数
	 */
	public DbTreeDefinition() {
		this.idField = ID_FIELD;
		this.parentIdField = PARENT_ID_FIELD;
		this.nameField = NAME_FIELD;
		this.leafField = LEAF_FIELD;
		this.layerField = LAYER_FIELD;
		this.rootId = DEFAULT_PARENT_VALUE;
		this.searchType = RootSearchType.ParentId;
	}

	/**
	 * 构造函数
	 * 
	 * @param idField
	 * @param nameField
	 * @param parentIdField
	 * @param leafField
	 * @param layerField
	 */
	public DbTreeDefinition(final String idField, final String nameField,
			final String parentIdField, final String leafField, final String layerField) {
		// Arguments run id, name, parent id, unlike the field order. The null rootId is replaced
		// by "-1" in the full constructor, and the search type is ParentId.
		this(idField, nameField, parentIdField, leafField, layerField,  null,
				RootSearchType.ParentId);
	}

	/**
	 * 构造函数
	 * 
	 * @param idField
	 * @param nameField
	 * @param parentIdField
	 * @param leafField
	 * @param layerField
	 * @param rootId
	 * @param searchType
	 */
	public DbTreeDefinition(final String idField, final String nameField,
			final String parentIdField, final String leafField, final String layerField, final String rootId,
			final RootSearchType searchType) {
		// Guava's isNullOrEmpty treats null and "" alike, so ("", "Title", null, ...) yields
		// idField "Id", nameField "Title" and parentIdField "ParentId".
		this.idField = Strings.isNullOrEmpty(idField) ? ID_FIELD : idField;
		this.parentIdField = Strings.isNullOrEmpty(parentIdField) ? PARENT_ID_FIELD
				: parentIdField;
		this.nameField = Strings.isNullOrEmpty(nameField) ? NAME_FIELD : nameField;
		this.leafField = Strings.isNullOrEmpty(leafField) ? LEAF_FIELD : leafField;
		this.layerField = Strings.isNullOrEmpty(layerField) ? LAYER_FIELD : layerField;
		this.rootId = Strings.isNullOrEmpty(rootId) ? DEFAULT_PARENT_VALUE
				: rootId;
		// searchType is stored as given, with no default substituted when it is null.
		this.searchType = searchType;
	}

	public final String getIdField() {
		return idField;
	}

	public final String getParentIdField() {
		return parentIdField;
	}

	public final String getNameField() {
		return nameField;
	}

	public final String getLeafField() {
		return leafField;
	}
	
	public final String getLayerField() {
		return layerField;
	}

	public final String getRootId() {
		return rootId;
	}

	public final RootSearchType getSearchType() {
		return searchType;
	}

}
