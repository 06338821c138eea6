/*
 * Cache setting whose only state is the time span an entry may exist, read as a simple attribute.
 * Equality and hashing depend on that span alone, and the exact class check keeps subclass
 * instances unequal to plain ones.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.TimeSpan;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 超时缓存配置，缓存存在超过指定时长后失效
 */
public class ExistTimeCache extends BaseCopyConfig<ExistTimeCache> {
    @SimpleAttribute
    private TimeSpan existTime;

    /**
     * 缓存存在的时长
     *
     * @return 时长
     */
    public TimeSpan getExistTime() {
        return existTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return Objects.equals(existTime, ((ExistTimeCache) o).existTime);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(existTime);
    }
}
