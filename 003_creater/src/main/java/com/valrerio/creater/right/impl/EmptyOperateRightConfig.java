/*
 * Operate-right config that creates no right: createObject ignores its arguments and always
 * returns null, so callers receive no operate-right object.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.annotation.OperateRightConfig;

@OperateRightConfig(namespaceType = NamespaceType.DataNew,
					author = "developer",
					createDate = "2016-11-09",
					description = "不产生操作权限，配置的操作符将全部起效")
public class EmptyOperateRightConfig implements IConfigCreator<IOperateRight> {

	@Override
	public final IOperateRight createObject(Object... args) {
		return null;
	}

}
