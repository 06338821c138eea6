/*
 * Yields single-table IMetaData: createObject hands its arguments unchanged to the inherited
 * createSingleMetadata. copy, equals and hashCode only defer to BaseSchemaMetaDataConfig.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.annotation.MetaDataConfig;

@MetaDataConfig(author = "AuthorA", createDate = "2017-11-09", namespaceType = NamespaceType.DataNew, description = "从scheme中获取基本数据，形成单表的MetaData")
public class SingleSchemaMetaDataConfig extends BaseSchemaMetaDataConfig<SingleSchemaMetaDataConfig> implements
		IConfigCreator<IMetaData>
{

	@Override
	public IMetaData createObject(Object... args)
	{
		return createSingleMetadata(args);
	}

	/**
	 * All copying is done by the base class; nothing is added here.
	 */
	@Override
	public SingleSchemaMetaDataConfig copy() {
		return super.copy();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
