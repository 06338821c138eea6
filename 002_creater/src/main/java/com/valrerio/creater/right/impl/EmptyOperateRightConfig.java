/*
 * Operate-right configuration whose createObject returns null instead of a right object. With no
 * fields, any two instances of exactly this class are equal.
 */
package com.valrerio.creater.right.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.annotation.OperateRightConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

@OperateRightConfig(namespaceType = NamespaceType.DataNew, author = "author-b", createDate = "2016-11-09", description = "不产生操作权限，配置的操作符将全部起效")
public class EmptyOperateRightConfig extends BaseCopyConfig<EmptyOperateRightConfig> implements IConfigCreator<IOperateRight> {

    @Override
    public final IOperateRight createObject(Object... objects) {
        // Returns null rather than an empty right, whatever arguments are given.
        return null;
    }


    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // An exact class check, so an instance of a subclass is never equal to one of this class.
        return EmptyOperateRightConfig.class.equals(obj.getClass());
    }
}
