/*
 * Metadata creator that chooses among ordered items. createObject gets an IInputData from its
 * arguments, walks the items in list order, and delegates to the metadata creator of the first
 * item whose condition accepts that input. With no items, or with no matching item, it returns
 * null. copy() reassigns the list from CopyUtils.copyCollection, and equality uses the item list
 * with an exact class check.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.annotation.MetaDataConfig;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.IInputData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@MetaDataConfig(
        description = "根据具体条件来选择相应配置的MetaData",
        author = "XYZ",
        namespaceType = NamespaceType.DataNew,
        createDate = "2016-12-21")
public class CompositeMetaDataConfig extends BaseCopyConfig<CompositeMetaDataConfig> implements IConfigCreator<IMetaData> {
    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Item", objectType = CompositeMetaDataItemConfig.class, collectionType = ArrayList.class)
    private List<CompositeMetaDataItemConfig> items;

    public final List<CompositeMetaDataItemConfig> getItems() {
        return this.items;
    }

    @Override
    public IMetaData createObject(Object... args) {
        // The input for the condition tests is obtained from the arguments through
        // ObjectUtil.confirmQueryObject. The whole original args array is still passed on to the
        // chosen creator.
        IInputData input = (IInputData) ObjectUtil.confirmQueryObject(this, IInputData.class, args);
        // The first match wins. For items A with a false condition and B with a true one, B's
        // metadata is created. If both match, only A's is created, so list order decides the
        // result.
        if (null != this.items)
            for (CompositeMetaDataItemConfig item : items)
                if (item.getCondition().test(input))
                    return (IMetaData) item.getMetaData().createObject(args);
        return null;
    }

    @Override
    public CompositeMetaDataConfig copy() {
        CompositeMetaDataConfig compositeMetaDataConfig = super.copy();
        compositeMetaDataConfig.items = CopyUtils.copyCollection(items);
        return compositeMetaDataConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (null == o || this.getClass() != o.getClass()) return false;
        CompositeMetaDataConfig that = (CompositeMetaDataConfig) o;
        return Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        return Objects.hash(items);
    }
}
