/*
 * Registration item that always hands out one pre-built object. Both createInstance overloads
 * return the same stored instance and ignore any arguments. It also keeps that object's runtime
 * class and an optional cache dependency alongside the name and attribute held by BaseRegItem.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.sys.BasePlugInAttribute;
import com.google.common.base.Strings;

/// <summary>
/// Instance注册项
/// </summary>
public class InstanceRegItem extends BaseRegItem {
    private final Object instance;
    private final Class<?> instanceType;
    private final ICacheDependency dependency;

    public InstanceRegItem(
            String regName,
            BasePlugInAttribute attribute,
            Object instance,
            ICacheDependency dependency) {
        super(regName, attribute);
        this.instance = instance;
        // The instance must be non-null, since its runtime class is captured immediately. A null
        // instance throws a NullPointerException here.
        this.instanceType = instance.getClass();
        this.dependency = dependency;
    }

    /**
     * 创建实例
     */
    public Object createInstance() {
        return instance;
    }

    @Override
    public Object createInstance(Object... args) {
        return createInstance();
    }

    @Override
    public String toString() {
        // A null or empty registration name falls back to the superclass text. Otherwise the name
        // is embedded in a fixed message.
        return Strings.isNullOrEmpty(getRegName()) ? super.toString() :
                String.format("注册名为%sInstance单元", getRegName());
    }

    public final Object getInstance() {
        return instance;
    }

    public final Class<?> getInstanceType() {
        return instanceType;
    }

    public final ICacheDependency getDependency() {
        return dependency;
    }
}
