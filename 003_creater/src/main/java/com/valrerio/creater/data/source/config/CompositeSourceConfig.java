/*
 * Configures a CompositeSource from a list of condition and source-creator pairs, read as multiple
 * Item elements of type CompositeSourceItemConfig.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.CompositeSource;
import com.valrerio.creater.sys.ISource;

import java.util.ArrayList;

/**
 * 根据具体条件来选择相应配置的数据源
 */
@SourceConfig(description = "根据具体条件来选择相应配置的数据源",namespaceType = NamespaceType.DataNew,author = "DevA",createDate = "2016-10-27")
public class CompositeSourceConfig implements IConfigCreator<ISource> {

    @ObjectElement(namespaceType = NamespaceType.DataNew, isMultiple = true, localName = "Item", objectType = CompositeSourceItemConfig.class)
    private ArrayList<CompositeSourceItemConfig> items;

    public final ArrayList<CompositeSourceItemConfig> getItems() {
        return items;
    }

    /**
     * Adds each item in list order, passing the source creator itself rather than a built source;
     * a null list gives an empty CompositeSource, and params are ignored. For example, items A
     * then B are added with A first and B second.
     */
    @Override
    public ISource createObject(Object... params) {
        CompositeSource source = new CompositeSource();
        if (items != null)
            for (CompositeSourceItemConfig i : items) {
                source.add(i.getCondition(), i.getSource());
            }
        return source;
    }

}
