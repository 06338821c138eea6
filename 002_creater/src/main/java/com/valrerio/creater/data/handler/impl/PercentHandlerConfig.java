/*
 * Configuration with no fields that builds a percent handler from the field information found in
 * the createObject arguments.
 */
package com.valrerio.creater.data.handler.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.constraint.ConstraintUtil;
import com.valrerio.creater.data.handler.BaseDataHandler;
import com.valrerio.creater.data.handler.PercentHandler;
import com.valrerio.creater.data.handler.annotation.DataHandlerConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

/**
 * 百分比对象构造工厂
 *
 */
@DataHandlerConfig(namespaceType = NamespaceType.DataNew,
        createDate = "2020-6-19",
        author = "devtwo",
        description = "百分比控件数据/100")
public final class PercentHandlerConfig extends BaseCopyConfig<PercentHandlerConfig>
        implements IConfigCreator<BaseDataHandler> {

    @Override
    public BaseDataHandler createObject(Object... objs) {
        return new PercentHandler(ConstraintUtil.getFieldInfo(objs));
    }

    @Override
    public int hashCode() {
        // With no state, any two instances are equal, so the hash depends only on the class to
        // stay consistent with equals.
        return getClass().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Needs an exact class match, so a null or an object of a different class is never equal.
        return obj != null && getClass().equals(obj.getClass());
    }
}
