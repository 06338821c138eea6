/*
 * Pairs a multi-language caption with an ExpandDataSource for a data-expand operator, both read as
 * object elements. copy() runs the base copy and then swaps in copies of both fields, so the clone
 * shares neither object with this instance.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.data.MultiLanguageText;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

public class DataExpandOperatorConfig extends BaseCopyConfig<DataExpandOperatorConfig> {
	@ObjectElement(namespaceType=NamespaceType.DataNew)
	private MultiLanguageText caption;

	@ObjectElement(namespaceType=NamespaceType.DataNew)
	private ExpandDataSource dataSource;

	public MultiLanguageText getCaption() {
		return caption;
	}

	public ExpandDataSource getDataSource() {
		return dataSource;
	}

	@Override
	public DataExpandOperatorConfig copy() {
		DataExpandOperatorConfig res = super.copy();
		res.caption = CopyUtils.copyObject(caption);
		res.dataSource = CopyUtils.copyObject(dataSource);
		return res;
	}
}
