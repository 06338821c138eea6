/*
 * Pairs a cached value with the dependency that decides its expiry, and locates that dependency
 * for a newly created value. The lookup prefers a BaseDependencyAttribute derived from an
 * annotation on the value's class. It falls back to the value itself when it implements
 * ICacheDependencyCreator.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.BaseDependencyAttribute;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.ICacheDependencyCreator;
import com.valrerio.core.sys.impl.AnnotationUtil;
import com.valrerio.core.toolkit.AssertKit;

import java.text.MessageFormat;

/**
 * 缓存对象的信息及其依赖对象
 */
public final class CacheData {
    /**
     * 初始化具有缓存对象和依赖的对象
     *
     * @param data       数据对象
     * @param dependency 依赖对象
     */
    public CacheData(Object data, ICacheDependency dependency) {
        this.data = data;
        this.dependency = dependency;
    }

    public final Object getData() {
        return this.data;
    }

    private final Object data;

    public final ICacheDependency getDependency() {
        return this.dependency;
    }

    private final ICacheDependency dependency;

    //region search dependency
    //根据对象信息，通过注解反射，找到ICacheDependency的信息
    public static ICacheDependency searchDependencyAttribute(Object instance) {
        final Class<?> classType = instance.getClass();
        BaseDependencyAttribute attribute = AnnotationUtil.getAttribute(classType, BaseDependencyAttribute.class);
        ICacheDependency dependency = null;
        // If neither source exists, dependency stays null and the assertion below rejects the
        // instance with a message naming its class. A null instance fails even earlier, at
        // getClass.
        if (attribute == null) {
            if (instance instanceof ICacheDependencyCreator) {
                dependency = ((ICacheDependencyCreator) instance).createCacheDependency();
            }
        } else {
            // An annotation wins even when the class also implements ICacheDependencyCreator.
            dependency = attribute.createCacheDependency();
        }
        AssertKit.notNull(dependency, MessageFormat.format("类型{0}即没有附着相应的CacheAnnotation"
                        + "，也实现ICacheDependencyCreator接口。这是不允许的", classType));
        return dependency;
    }

    //endregion
}
