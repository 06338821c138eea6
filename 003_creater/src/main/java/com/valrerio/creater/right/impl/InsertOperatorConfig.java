/*
 * Config for the global Insert button: reads a dialog flag and dialog size from XML and builds an
 * OperatorConfig with a default caption and plus icon.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.annotation.OperatorConfig;

/**
 * 创建新建按钮配置
 * 
 */
@OperatorConfig(author = "developer" ,createDate = "2016-11-11", namespaceType = NamespaceType.DataNew, 
		description = "新建操作")
public class InsertOperatorConfig extends BaseOperatorConfig {
	
	public InsertOperatorConfig() {
		super("新建", "icon-plus");
	}

	@SimpleAttribute
	private boolean isDialog;

	/** 获取是否使用Dialog */
	public final boolean isDialog() {
		return isDialog;
	}

	
	/**
	 * -1 is the default when the attribute is absent and is passed on unchanged as the dialog
	 * height; dialogWidth below works the same way.
	 */
	@SimpleAttribute(defaultValue="-1")
	private int dialogHeight;

	/** 窗口为Dialog时的高度 */
	public final int getDialogHeight() {
		return dialogHeight;
	}

	@SimpleAttribute(defaultValue="-1")
	private int dialogWidth;

	/** 窗口为Dialog时的宽度 */
	public final int getDialogWidth() {
		return dialogWidth;
	}

	@Override
	public final com.valrerio.creater.right.OperatorConfig createObject(Object... args) {
		// isDialog true gives info "Insert,Dialog", otherwise "Insert"; no confirmation text is
		// set, unlike Delete.
		String info = isDialog ? "Insert,Dialog" : "Insert";
		return new com.valrerio.creater.right.OperatorConfig("Insert", this.getOperatorCaption(), OperatorPosition.Global, info, null, this.getIconClass(),
				null, dialogWidth, dialogHeight);
	}

}
