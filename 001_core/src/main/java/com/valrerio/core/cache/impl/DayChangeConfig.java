/*
 * A serializable, copyable configuration for dependencies that expire when the natural day
 * changes. Its days attribute defaults to 1 when configured, and each createObject call passes it
 * unchanged into a new DayChangeDependency.
 */
package com.valrerio.core.cache.impl;

import com.valrerio.core.cache.DayChangeDependency;
import com.valrerio.core.cache.ICacheDependency;
import com.valrerio.core.cache.annotation.CacheDependencyConfig;
import com.valrerio.core.lang.CopySupport;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;

import java.io.Serializable;

/**
 * 在自然日切换时缓存失效的依赖性配置
 */
@CacheDependencyConfig(namespaceType = NamespaceType.DataNew,
        description = "在自然日切换时无效的缓存依赖",
        author = "AuthorA",
        createDate = "2016-11-18"
)
public class DayChangeConfig extends CopySupport<DayChangeConfig>
        implements IConfigCreator<ICacheDependency>, Serializable {
    /**
     * 天数
     *
     * @return 天
     */
    public final int getDays() {
        return this.days;
    }

    /**
     * 自然日切换的天数，默认为1
     */
    @SimpleAttribute(defaultValue = "1")
    private int days;

    /**
     * 创建缓存依赖对象
     *
     * @param args 参数，要使用的话，请子类继承该类，然后实现
     * @return 返回缓存依赖对象
     */
    @Override
    public ICacheDependency createObject(Object... args) {
        // args are not used, and every call returns a new instance rather than a shared one.
        return new DayChangeDependency(this.days);
    }
}
