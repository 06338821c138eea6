/*
 * Cache dependency that expires when the file appears, disappears or gets a new modification time.
 */
package com.valrerio.core.cache;

import java.io.File;

/**
 * 文件信息的缓存依赖：文件的修改时间或是否存在与创建时不同，缓存过期
 */
public class FileInfoDependency implements ICacheDependency {
    private final File file;
    private final boolean exists;
    private final long lastModified;

    /**
     * 记下文件当前的信息
     *
     * @param fileName 文件名
     */
    public FileInfoDependency(String fileName) {
        this.file = new File(fileName);
        this.exists = this.file.exists();
        // A missing file reports 0 here, so creating it later counts as a change.
        this.lastModified = this.file.lastModified();
    }

    /**
     * 文件是否发生变化
     *
     * @return true 为发生变化，false 为没有变化
     */
    @Override
    public boolean hasChanged() {
        return this.file.exists() != this.exists || this.file.lastModified() != this.lastModified;
    }
}
