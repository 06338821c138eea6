/*
 * Abstract base for handler configurations whose createObject always throws
 * NotImplementedException, so a subclass must override it to build a handler.
 */
package com.valrerio.creater.data.handler.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.creater.data.handler.BaseDataHandler;

import org.apache.commons.lang3.NotImplementedException;

/**
 * 基础构造工厂
 *
 */
public abstract class BaseDataHandlerConfig implements IConfigCreator<BaseDataHandler> {

    @Override
    public BaseDataHandler createObject(Object... objs) {
        throw new NotImplementedException();
    }
}
