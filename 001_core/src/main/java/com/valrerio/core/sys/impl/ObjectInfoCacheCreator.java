/*
 * Supplies the cache with ObjectInfo instances and registers under a fixed name through the base
 * creator. The single shared Creator is what both ObjectInfo.create overloads pass to
 * CacheManager, and create turns their type-or-instance and model-name parameters into a new
 * ObjectInfo.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.BaseCacheItemCreator;
import com.valrerio.core.cache.ICacheItemCreator;
import com.valrerio.core.toolkit.AssertKit;

/**
 * 可对象信息枚举的创建器
 */
public final class ObjectInfoCacheCreator extends BaseCacheItemCreator<ObjectInfo> {

    //对象信息的创建器
    public static final ICacheItemCreator<ObjectInfo> Creator = new ObjectInfoCacheCreator();
    //注册的名字
    private static final String REG_NAME = "_ObjectXmlStruct";

    private ObjectInfoCacheCreator() {
        super(REG_NAME);
    }

    @Override
    public ObjectInfo create(String keyName, Object... params) {
        AssertKit.notEmpty(keyName);
        // params must hold two values: a Class or an instance, then the model name. A Class is
        // reflected with a null instance, while an instance is reflected through its runtime
        // class.
        Object data = params[0];
        String modelName = (String) params[1];
        ObjectInfo info;
        if(data instanceof Class) {
            info = new ObjectInfo(null, (Class)data, modelName); 
        } else {
            info = new ObjectInfo(data, data.getClass(), modelName);
        }
        return info;
    }
    
}
