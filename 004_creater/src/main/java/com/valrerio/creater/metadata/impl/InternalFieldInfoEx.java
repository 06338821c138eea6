/*
 * Wraps a plain IFieldInfo so it can serve as an IFieldInfoEx where no extended settings exist.
 * Data type, names and the read, write, key and auto-increment flags are forwarded to the wrapped
 * field, while every extended setting returns null, zero or a fixed value, and isEmpty always
 * returns true.
 */
package com.valrerio.creater.metadata.impl;

import java.util.List;

/**
 * 未配置详细数据的拓展字段
 * 
 */
public class InternalFieldInfoEx implements com.valrerio.creater.metadata.IFieldInfoEx {
	/**
	 * Must be non-null, since every forwarding getter dereferences it without a check.
	 */
	private final com.valrerio.creater.metadata.IFieldInfo fieldInfo;

	public InternalFieldInfoEx(com.valrerio.creater.metadata.IFieldInfo fieldInfo) {
		this.fieldInfo = fieldInfo;
	}

	public final com.valrerio.creater.metadata.DbDataType getDataType() {
		return this.fieldInfo.getDataType();
	}

	/**
	 * The display name is the wrapped field's nick name, so getDisplayName and getNickName return
	 * the same value.
	 */
	public final String getDisplayName() {
		return this.fieldInfo.getNickName();
	}

	public final String getFieldName() {
		return this.fieldInfo.getFieldName();
	}

	public final String getNickName() {
		return this.fieldInfo.getNickName();
	}

	public boolean isWriteAble() {
		return this.fieldInfo.isWriteAble();
	}

	public boolean isReadAble() {
		return this.fieldInfo.isReadAble();
	}

	public final boolean isAutoInc() {
		return this.fieldInfo.isAutoInc();
	}

	public final boolean isKey() {
		return this.fieldInfo.isKey();
	}

	/**
	 * No control, decoder, permission or layout is configured here, so these getters return null
	 * and callers must handle null.
	 */
	public final com.valrerio.creater.metadata.IFieldControl getControl() {
		return null;
	}

	public final com.valrerio.creater.metadata.IFieldDecoder getDecoder() {
		return null;
	}

	public com.valrerio.creater.metadata.IFieldDecoder getDecoder(com.valrerio.creater.metadata.IPageStyle pageStyle) {
		return null;
	}

	public com.valrerio.creater.metadata.IFieldDecoder getAdditionDecoder() {
		return null;
	}

	public String getAdditionNickName() {
		return null;
	}

	public com.valrerio.creater.metadata.IExpression getAdditionDefaultValue() {
		return null;
	}

	/**
	 * Always Data, so these wrappers always pass the Data-kind filter in InternalTableScheme.
	 */
	public final com.valrerio.creater.metadata.FieldKind getKind() {
		return com.valrerio.creater.metadata.FieldKind.Data;
	}

	public com.valrerio.creater.metadata.IFieldPermission getFieldPermission() {
		return null;
	}

    @Override
    public com.valrerio.creater.metadata.ICalculateExpression getCalculateExpression() {
        return null;
    }

    public final com.valrerio.creater.metadata.IFieldLayout getLayout() {
		return null;
	}

	/**
	 * Length and precision are fixed at 0 and are not read from the wrapped field.
	 */
	public final int getLength() {
		return 0;
	}

	public final int getPrecision() {
		return 0;
	}

	public final com.valrerio.creater.metadata.IFieldUpload getUpload() {
		return null;
	}

	/**
	 * Always true, marking the wrapper as holding no extended configuration.
	 */
	public final boolean isEmpty() {
		return true;
	}

	public com.valrerio.creater.metadata.IFieldListDetail getListDetail() {
		return null;
	}

	public com.valrerio.creater.metadata.IFieldEdit getEdit() {
		return null;
	}

	public com.valrerio.creater.metadata.ISearchStrategy getSearchStrategy() {
		return null;
	}

	/**
	 * Returns null rather than an empty list, so code that iterates the constraints must check for
	 * null first.
	 */
	public List<com.valrerio.core.sys.IConfigCreator<Object>> getConstraints() {
		return null;
	}

    public com.valrerio.creater.metadata.IVerifyCode getVerifyCode() {
        return null;
    }
}
