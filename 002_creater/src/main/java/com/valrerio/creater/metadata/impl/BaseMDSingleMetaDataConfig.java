/*
 * Abstract base for configs that wrap a creator of single-table metadata. The metaData element is
 * built through the factory named by SingleMetaDataConfigFactory.NAME, and createSingleMetaData
 * asks it for an ISingleMetaData. copy, equals and hashCode all center on that one creator.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ISingleMetaData;
import com.valrerio.creater.metadata.SingleMetaDataConfigFactory;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 基于元数据的单表数据定义配置。
 *
 */
public abstract class BaseMDSingleMetaDataConfig<T extends BaseMDSingleMetaDataConfig>
        extends BaseCopyConfig<T> {
    /**
     * 元数据定义。
     */
    @DynamicElement(factoryName = SingleMetaDataConfigFactory.NAME)
    protected IConfigCreator<ISingleMetaData> metaData;

    /**
     * 创建实例。
     */
    protected BaseMDSingleMetaDataConfig() {
    }

    /**
     * 创建对应的单表元数据。
     *
     * @return SingleMetaData对象
     */
    public ISingleMetaData createSingleMetaData() {
        // Calls createObject with no arguments on each request; metaData must have been set first.
        return this.metaData.createObject();
    }

    /**
     * 获取元数据。
     *
     * @return
     */
    public final IConfigCreator<ISingleMetaData> getMetaData() {
        return this.metaData;
    }

    @Override
    public T copy() {
        T another = super.copy();
        // Replaces the reference left by super.copy with CopyUtils.copyObject of this creator.
        another.metaData = CopyUtils.copyObject(this.metaData);
        return another;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BaseMDSingleMetaDataConfig<?> that = (BaseMDSingleMetaDataConfig<?>) o;
        // Only metaData is compared; super.equals is not consulted.
        return Objects.equals(metaData, that.metaData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(metaData);
    }
}
