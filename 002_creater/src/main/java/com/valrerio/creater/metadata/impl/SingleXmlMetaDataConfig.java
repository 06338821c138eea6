/*
 * Yields single-table IMetaData by passing createObject's arguments unchanged to the inherited
 * createSingleMetadata. copy and hashCode defer to BaseXmlMetaDataConfig, while equals looks only
 * at the runtime class.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.annotation.MetaDataConfig;

@MetaDataConfig(author = "AuthorB", createDate = "2016-12-19", namespaceType = NamespaceType.DataNew, description = "基于Tk5的DataXml的单表MetaData")
public class SingleXmlMetaDataConfig extends BaseXmlMetaDataConfig<SingleXmlMetaDataConfig> implements
		IConfigCreator<IMetaData>
{

	@Override
	public IMetaData createObject(Object... args)
	{
		return createSingleMetadata(args);
	}

	@Override
	public SingleXmlMetaDataConfig copy() {
		return super.copy();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		// Only the runtime class is compared: any two instances of exactly this class are equal
		// whatever their fields, while null and subclass instances are not.
		if (SingleXmlMetaDataConfig.class.equals(obj.getClass())) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
