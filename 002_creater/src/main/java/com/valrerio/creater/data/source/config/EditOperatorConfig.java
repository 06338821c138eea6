/*
 * Wraps a single data-expand operator config read as an object element. copy() replaces it on the
 * clone with a copy from CopyUtils, so the two instances do not share it.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

public class EditOperatorConfig extends BaseCopyConfig<EditOperatorConfig> {
	@ObjectElement(namespaceType=NamespaceType.DataNew)
	private DataExpandOperatorConfig dataExpandOperator;

	public DataExpandOperatorConfig getDataExpandOperator() {
		return dataExpandOperator;
	}

	@Override
	public EditOperatorConfig copy() {
		EditOperatorConfig res = super.copy();
		res.dataExpandOperator = CopyUtils.copyObject(dataExpandOperator);
		return res;
	}

}
