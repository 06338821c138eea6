/*
 * Config for the row-level Delete operator: read from XML with a default caption and icon, it
 * builds an OperatorConfig whose info string and confirmation text depend on the useAjax flag and
 * the optional confirmData.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.BaseOperatorConfig;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.right.annotation.OperatorConfig;

/**
 * 删除操作符配置
 * 
 */
@OperatorConfig(author = "developer" ,createDate = "2016-11-11", namespaceType = NamespaceType.DataNew, 
		description = "删除操作")
public class DeleteOperatorConfig extends BaseOperatorConfig {

	public DeleteOperatorConfig() {
		super("删除", "icon-remove");
	}

	/**
	 * Defaults to true when the XML omits it.
	 */
	@SimpleAttribute(defaultValue = "true")
	private boolean useAjax;


	@ObjectElement(namespaceType=NamespaceType.DataNew)
	private MultiLanguageText confirmData;

	/** 是否使用Ajax调用 */
	public final boolean isUseAjax() {
		return useAjax;
	}

	
	
	/** 配置点击后,询问用户的话描述 */
	public final MultiLanguageText getConfirmData() {
		return confirmData;
	}

	@Override
	public final com.valrerio.creater.right.OperatorConfig createObject(Object... args) {
		String info = "Delete";
		// With useAjax true the info becomes "Delete,AjaxUrl"; with false it stays "Delete".
		if (useAjax)
			info += ",AjaxUrl";
		
		String confirm;
		// Without confirmData a fixed Chinese prompt is used; otherwise the multi-language text's
		// toString value is the prompt.
		if (confirmData == null)
			confirm = "确定删除吗？";
		else
			confirm = confirmData.toString();

		return new com.valrerio.creater.right.OperatorConfig("Delete", this.getOperatorCaption(), OperatorPosition.Row, info, confirm, getIconClass(),
				null);
	}

}
