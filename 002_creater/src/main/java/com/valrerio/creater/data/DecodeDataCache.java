/*
 * Configuration for caching decoded data, with an enable flag and an optional ExistTimeCache
 * setting, both read from configuration. It has setters, value equality over both fields, and a
 * copy that also copies the nested cache setting.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 缓存解码数据
 */
public class DecodeDataCache extends BaseCopyConfig<DecodeDataCache> {
    /**
     * 是否启用缓存
     */
    @SimpleAttribute
    protected boolean enable;

    /**
     * 超时缓存
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected ExistTimeCache existTimeCache;

    /**
     * 是否启用缓存
     */
    public boolean isEnable() {
        return enable;
    }


    public void setEnable(boolean enable) {
        this.enable = enable;
    }


    /**
     * 超时缓存
     */
    public ExistTimeCache getExistTimeCache() {
        return existTimeCache;
    }

    public void setExistTimeCache(ExistTimeCache existTimeCache) {
        this.existTimeCache = existTimeCache;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DecodeDataCache that = (DecodeDataCache) o;
        // Both the flag and the nested setting must match, and two null settings count as equal.
        return enable == that.enable && Objects.equals(existTimeCache, that.existTimeCache);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, existTimeCache);
    }

    @Override
    public DecodeDataCache copy() {
        DecodeDataCache clone = super.copy();
        // super.copy makes the base copy, and the nested cache setting is replaced by
        // CopyUtils.copyObject of it.
        clone.existTimeCache = CopyUtils.copyObject(existTimeCache);
        return clone;
    }
}
