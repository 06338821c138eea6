/*
 * One branch of a composite source: an input condition paired with the creator of the source to
 * use, both handed unchanged to CompositeSource.add.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.creater.data.InputConditionConfig;
import com.valrerio.creater.sys.ISource;

public class CompositeSourceItemConfig {

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private InputConditionConfig condition;
    /**
     * Resolved through the named source factory, so any ISource creator that factory knows can
     * appear here.
     */
    @DynamicElement(factoryName = "__dn_xml_source_factory")
    private IConfigCreator<ISource> source;

    public final InputConditionConfig getCondition() {
        return condition;
    }

    public final IConfigCreator<ISource> getSource() {
        return source;
    }
}
