/*
 * Operator config for the update action, with its caption and edit icon class passed to
 * BaseOperatorConfig; createObject builds a row-level OperatorConfig with the id "Update" and the
 * dialog settings.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.annotation.OperatorConfig;

@OperatorConfig(
	author = "dev", 
	createDate = "2016-11-11", 
	namespaceType = NamespaceType.DataNew, 
	description = "修改操作")
public class UpdateOperatorConfig extends BaseOperatorConfig{
	public UpdateOperatorConfig(){
		super("修改", "icon-edit");
	}
	
	@SimpleAttribute
	private boolean isDialog;
	/**
	 * 是否以对话框的形式打开
	 * @return
	 */
	public final boolean isDialog(){
		return isDialog;
	}
	
	/**
	 * Both sizes default to -1 and are passed to the built OperatorConfig unchanged.
	 */
	@SimpleAttribute(defaultValue="-1")
	private int dialogHeight;
	/**
	 * 窗体的高度
	 * @return
	 */
	public final int getDialogHeight(){
		return dialogHeight;
	}
	
	@SimpleAttribute(defaultValue="-1")
	private int dialogWidth;
	
	/**
	 * 窗体的宽度
	 * @return
	 */
	public final int getDialogWidth(){
		return dialogWidth;
	}
	
	@Override
	public final com.valrerio.creater.right.OperatorConfig createObject(Object... args){
		// The info text is "Update,Dialog" when isDialog is set and just "Update" otherwise.
		String info = isDialog ? "Update,Dialog" : "Update";
		return new com.valrerio.creater.right.OperatorConfig(
				"Update", 
				this.getOperatorCaption(), 
				OperatorPosition.Row, 
				info, 
				null, 
				this.getIconClass(), 
				null,
				dialogWidth,
				dialogHeight);
	}

}
