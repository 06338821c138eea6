/*
 * A serializable, copyable configuration that builds active-time cache dependencies. Its span and
 * systemConfiged fields are filled as simple attributes, with systemConfiged defaulting to true.
 * The CacheDependencyConfig annotation registers it under the DataNew namespace. Each createObject
 * call then turns these fields into a new ActiveTimeDependency, taking the duration either from
 * the application's cache setting or from the config's own span.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.ActiveTimeDependency;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.annotation.CacheDependencyConfig;
import com.valrerio.core.lang.CopySupport;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.TimeSpan;
import com.valrerio.core.sys.annotation.SimpleAttribute;

import java.io.Serializable;

/**
 * 一个活跃时间缓存依赖的配置，可在XML中使用，也可以子类化使用
 */
@CacheDependencyConfig(namespaceType = NamespaceType.DataNew,
        description = "活跃时间的缓存依赖",
        author = "AuthorA",
        createDate = "2016-11-18"
)
public class ActiveTimeConfig extends CopySupport<ActiveTimeConfig>
        implements IConfigCreator<ICacheDependency>, Serializable {

    public final TimeSpan getSpan() {
        return this.span;
    }

    @SimpleAttribute
    private TimeSpan span;

    public final boolean isSystemConfiged() {
        return this.systemConfiged;
    }

    @SimpleAttribute(defaultValue = "true")
    private boolean systemConfiged;

    /**
     * 创建缓存依赖对象
     *
     * @param args 参数，要使用的话，请子类继承该类，然后实现
     * @return 返回缓存依赖对象
     */
    @Override
    public ICacheDependency createObject(Object... args) {
        // When systemConfiged is true, span is ignored. The application's cache time is used if
        // the app has started; otherwise the null fallback is passed to the dependency. When it is
        // false, span is passed as-is and may be null if never configured.
        return this.systemConfiged
                ? new ActiveTimeDependency(BaseApplication.getBase()
                .getIfAppStarted(p -> p.getAppSetting().getCacheTime(), null))
                : new ActiveTimeDependency(this.span);
    }

    /**
     * 复制当前对象，并返回一个拷贝对象
     *
     * @return A new ActiveTimeConfig object
     */
    @Override
    public ActiveTimeConfig copy() {
        return super.copy();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ActiveTimeConfig that = (ActiveTimeConfig) o;

        // equals and hashCode use exactly the same two fields. Two configs with the same flag and
        // equal spans, or both spans null, therefore compare equal and hash alike.
        if (systemConfiged != that.systemConfiged) return false;
        return span != null ? span.equals(that.span) : that.span == null;

    }

    @Override
    public int hashCode() {
        int result = span != null ? span.hashCode() : 0;
        result = 31 * result + (systemConfiged ? 1 : 0);
        return result;
    }
}
