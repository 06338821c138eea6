/*
 * Takes the file name from a FileInfoCache annotation and builds a new FileInfoDependency on that
 * file for each request. Both overrides are final, so subclasses cannot change this mapping.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.BaseDependencyAttribute;
import com.valrerio.core.cache.FileInfoDependency;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.annotation.FileInfoCache;

/**
 * 通过注解指定文件，使用文件的信息作为缓存依赖
 */
public class FileInfoCacheAttribute
        extends BaseDependencyAttribute<FileInfoCache> {
    /**
     * 设置注解的属性
     *
     * @param annotation 注解对象
     */
    @Override
    protected final void setAnnotationProperties(FileInfoCache annotation) {
        this.fileName = annotation.name();
    }

    /**
     * 创建依赖信息
     *
     * @return ICacheDependency
     */
    @Override
    public final ICacheDependency createCacheDependency() {
        return new FileInfoDependency(this.fileName);
    }

    /**
     * Null until setAnnotationProperties has run.
     */
    private String fileName;
}
