/*
 * Default operators config for detail pages: it is its own product, carrying an operate-right
 * config that yields null and a single update operator, switched to the dialog variant when
 * reading has set isDialog.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.IterableUtil;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.annotation.OperatorsConfig;

@OperatorsConfig(namespaceType = NamespaceType.DataNew,
					author = "developer",
					createDate = "2016-11-10",
					description = "默认查看页面的操作符配置")
public class SimpleDetailOperatorsConfig implements IConfigCreator<IOperatorsConfig>, IOperatorsConfig, IReadObjectCallback {

	/**
	 * Holds an EmptyOperateRightConfig, whose createObject returns null.
	 */
	protected IConfigCreator<IOperateRight> config = new EmptyOperateRightConfig();
	protected Iterable<OperatorConfig> operatorsConfig = IterableUtil.convert(OperatorConfig.UpdateOperator);
	
	@SimpleAttribute
	protected boolean isDialog;

	/** 获取或设置值是是否使用Dialog */
	public final boolean isDialog() {
		return isDialog;
	}
	public final void setDialog(boolean isDialog) {
		this.isDialog = isDialog;
	}

	/**
	 * operatorsConfig is only replaced here; a later setDialog call does not change it.
	 */
	@Override
	public void onReadObject() {
		if (isDialog)
			operatorsConfig = IterableUtil.convert(OperatorConfig.UpdateDialogOperator);
	}
	
	@Override
	public IConfigCreator<IOperateRight> getRight(){
		return config;
	}
	
	@Override
	public Iterable<OperatorConfig> getOperators(){
		return operatorsConfig;
	}

	@Override
	public IOperatorsConfig createObject(Object... args) {
		// Returns this instance, so every call shares the same right config and operator list.
		return this;
	}
	

}
