/*
 * Registered operators config that produces nothing: createObject ignores any arguments and always
 * returns null, and the class declares no fields for XML reading.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.annotation.OperatorsConfig;

@OperatorsConfig(namespaceType = NamespaceType.DataNew,
					author = "developer",
					createDate = "2016-11-10",
					description = "空操作符配置")
public class EmptyOperatorsConfig implements IConfigCreator<IOperatorsConfig> {

	@Override
	public final IOperatorsConfig createObject(Object... args) {
		return null;
	}

}
