/*
 * Acts as a location activation tag whose decision comes from an expression held in the
 * JuelConfigItem base. createObject returns this same instance, so the configuration is also its
 * own product. shouldActive evaluates the expression as a boolean, with the provider bound under
 * the name "row" for the expression to reference.
 */
package com.valrerio.creater.data.location.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.location.ILocationActiveTag;
import com.valrerio.creater.data.location.annotation.LocationActiveConfig;
import com.valrerio.creater.metadata.MetaDataField;

@LocationActiveConfig(namespaceType = NamespaceType.DataNew,
        createDate = "2020-01-07", author = "sample_author", description = "用户根据角色激活定位坐标")
public class ActiveByJuelConfig extends JuelConfigItem<ActiveByJuelConfig> implements ILocationActiveTag, IConfigCreator<ILocationActiveTag> {

    public ILocationActiveTag createObject(Object... objects) {
        return this;
    }

    public boolean shouldActive(MetaDataField field, IFieldValueProvider provider) {
        return JuelExpression.executeForBoolean(this, new JuelContext("row", provider));
    }

    /**
     * Equality and hashing both defer to JuelConfigItem, so they stay consistent with each other.
     */
    @Override
    public boolean equals(Object obj) {
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
