/*
 * One branch of CompositeMetaDataConfig. It pairs a condition, tested against the input, with a
 * metadata creator chosen through the "_datanew_xml_metadata" factory. The creator is used when
 * the condition passes. copy() reassigns both fields from CopyUtils.copyObject. Two items are
 * equal only when they have the same class and equal conditions and creators.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.InputConditionConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class CompositeMetaDataItemConfig extends BaseCopyConfig<CompositeMetaDataItemConfig> {
    /**
     * CompositeMetaDataConfig calls getCondition().test without a null check, so any item reached
     * during selection must have a condition.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private InputConditionConfig condition;
    @DynamicElement(factoryName = "_datanew_xml_metadata")
    private IConfigCreator<IMetaData> metaData;

    public final InputConditionConfig getCondition() {
        return this.condition;
    }

    public final IConfigCreator<IMetaData> getMetaData() {
        return this.metaData;
    }

    @Override
    public CompositeMetaDataItemConfig copy() {
        CompositeMetaDataItemConfig compositeMetaDataItemConfig = super.copy();
        compositeMetaDataItemConfig.condition = CopyUtils.copyObject(condition);
        compositeMetaDataItemConfig.metaData = CopyUtils.copyObject(metaData);
        return compositeMetaDataItemConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || this.getClass() != o.getClass()) return false;
        CompositeMetaDataItemConfig that = (CompositeMetaDataItemConfig) o;
        return Objects.equals(condition, that.condition) && Objects.equals(metaData, that.metaData);
    }

    @Override
    public int hashCode() {
        return Objects.hash(condition, metaData);
    }
}
