/*
 * Configuration of an added field: a required name, data type, control, order and kind, plus
 * optional display name, hint, code-table or easy-search decoder, layout, list/detail, edit and
 * extension settings. An annotation-driven reader fills the fields. After reading, onReadObject
 * derives the nickname from fieldName when none was given. The inherited getRegName, equals and
 * hashCode then all rest on that nickname.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.DefaultEditConfig;
import com.valrerio.creater.data.DefaultExtensionConfig;
import com.valrerio.creater.data.DefaultListDetailConfig;
import com.valrerio.creater.data.HintData;
import com.valrerio.creater.data.impl.DecoderConfigItem;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.FieldKind;
import com.valrerio.creater.metadata.SimpleFieldLayout;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

public class AddFieldConfig extends BaseFieldConfig implements IReadObjectCallback {

	@SimpleAttribute(required = true)
	private String fieldName;

	@SimpleAttribute(required = true)
	private DbDataType dataType;

	@SimpleAttribute(required = true)
	private ControlType control;

	@SimpleAttribute(required = true)
	private int order;

	@SimpleAttribute(required = true)
	private FieldKind kind;

	/**
	 * Both flags default to true when the attribute is absent; isEmpty returns this stored flag
	 * and does not inspect any content.
	 */
	@SimpleAttribute(defaultValue = "true")
	private boolean isEmpty;

	@SimpleAttribute(defaultValue = "true")
	private boolean placeHolder;

	/**
	 * length has no default, so it stays 0 when omitted.
	 */
	@SimpleAttribute
	private int length;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private MultiLanguageText displayName;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private HintData hint;

	/**
	 * codeTable and easySearch are read as separate elements, so both may be present or both may
	 * be null.
	 */
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private DecoderConfigItem codeTable;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private DecoderConfigItem easySearch;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private SimpleFieldLayout layout;

	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private DefaultListDetailConfig listDetail;

	@ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
	private DefaultEditConfig edit;

	@ObjectElement(namespaceType = NamespaceType.DataNew, useConstructor = true)
	private DefaultExtensionConfig extension;


	/**
	 * getFieldName and getDataType override the base methods that return null.
	 */
	public final String getFieldName() {
		return this.fieldName;
	}

	public final DbDataType getDataType() {
		return this.dataType;
	}

	public final ControlType getControl() {
		return this.control;
	}

	public final int getOrder() {
		return this.order;
	}

	public final FieldKind getKind() {
		return this.kind;
	}

	public final boolean isEmpty() {
		return this.isEmpty;
	}

	public final boolean isPlaceHolder() {
		return this.placeHolder;
	}

	public final int getLength() {
		return this.length;
	}

	public final MultiLanguageText getDisplayName() {
		return this.displayName;
	}

	public final HintData getHint() {
		return this.hint;
	}

	public final DecoderConfigItem getCodeTable() {
		return this.codeTable;
	}

	public final DecoderConfigItem getEasySearch() {
		return this.easySearch;
	}

	public final SimpleFieldLayout getLayout() {
		return this.layout;
	}

	public final DefaultListDetailConfig getListDetail() {
		return this.listDetail;
	}

	public final DefaultEditConfig getEdit() {
		return this.edit;
	}

	public final DefaultExtensionConfig getExtension() {
		return this.extension;
	}


	/**
	 * This runs after the reader fills the fields, so the required fieldName is available. A
	 * nickName given explicitly is kept, and only a null or empty one is replaced by the value
	 * derived from fieldName.
	 */
	@Override
	public void onReadObject() {
		if (Strings.isNullOrEmpty(this.nickName)) {
			this.nickName = StringUtil.getNickName(this.fieldName);
		}
	}
}
