/*
 * Describes one resource table field as filled from configuration through the field annotations.
 * After reading, onReadObject supplies a nick name when none was given. That nick name then serves
 * as the registration key, the display name fallback and the label in toString.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.StringUtil;
import com.google.common.base.Strings;

public class ResourceFieldInfo implements IFieldInfo, IRegName, IReadObjectCallback {
	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private String nickName;
	@SimpleAttribute
	private DbDataType dataType;
	@SimpleAttribute
	private boolean isKey;
	@SimpleAttribute
	private boolean isAutoInc;
	@SimpleElement(namespaceType = NamespaceType.DataNew)
	private String fieldName;
	@ObjectElement(namespaceType = NamespaceType.DataNew)
	private MultiLanguageText displayName;

	// 如果NickName不存在，则通过FieldName生成
	public void onReadObject() {
		// Strings.isNullOrEmpty treats null and an empty string alike, so an empty nick name
		// element is also replaced by the one derived from fieldName.
		if (Strings.isNullOrEmpty(nickName))
			nickName = StringUtil.getNickName(fieldName);
	}

	/**
	 * Returns nickName as the registration key, so any lookup by name depends on onReadObject
	 * having run when the configuration gave no nick name.
	 */
	public String getRegName() {
		return nickName;
	}

	@Override
	public DbDataType getDataType() {
		return this.dataType;
	}

	@Override
	public String getDisplayName() {
		// Falls back to nickName when no displayName element was read.
		return displayName == null ? nickName : displayName.toString();
	}

	@Override
	public String getFieldName() {
		return fieldName;
	}

	@Override
	public String getNickName() {
		return nickName;
	}

	@Override
	public boolean isWriteAble() {
		return true;
	}

	@Override
	public boolean isReadAble() {
		return true;
	}

	@Override
	public boolean isAutoInc() {
		return this.isAutoInc;
	}

	@Override
	public boolean isKey() {
		return this.isKey;
	}

	@Override
	public String toString() {
		// The formatter keeps the braces as literal text, so a field with nick name userName and
		// type String prints as {{userName, String}}.
		return String.format("{{%s, %s}}", nickName, dataType);
	}
}
