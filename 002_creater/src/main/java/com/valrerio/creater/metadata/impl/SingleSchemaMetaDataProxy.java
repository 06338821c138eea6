/*
 * Wraps one existing ISingleMetaData so it can be used where an IConfigCreator is expected;
 * createObject ignores its arguments and returns that same instance on every call.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.metadata.ISingleMetaData;

public class SingleSchemaMetaDataProxy implements
		IConfigCreator<ISingleMetaData>
{

	public SingleSchemaMetaDataProxy(ISingleMetaData singleMetaData)
	{
		// Checked with AssertKit.notNull before it is stored.
		AssertKit.notNull(singleMetaData);
		this.singleMetaData = singleMetaData;
	}

	@Override
	public ISingleMetaData createObject(Object... args)
	{
		return singleMetaData;
	}

	private ISingleMetaData singleMetaData;
	
}
