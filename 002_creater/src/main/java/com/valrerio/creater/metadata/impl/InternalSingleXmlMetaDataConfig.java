/*
 * Single-table metadata config registered as "SingleXmlMetaData" that returns itself as its
 * ISingleMetaData product. The self-referencing type parameter T lets a subclass get copy() typed
 * as itself. Equality compares only runtime classes.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.metadata.ISingleMetaData;
import com.valrerio.creater.metadata.annotation.SingleMetaDataConfig;

@SingleMetaDataConfig(regName = "SingleXmlMetaData",
        author = "DEV",
        createDate = "2017-05-15",
        namespaceType=NamespaceType.DataNew,
        description = "基于Tk5的DataXml的单表MetaData")
public class InternalSingleXmlMetaDataConfig<T extends InternalSingleXmlMetaDataConfig> extends BaseXmlMetaDataConfig<T> implements IConfigCreator<ISingleMetaData> {
    @Override
    public ISingleMetaData createObject(Object... args) {
        return this;
    }

    @Override
    public T copy() {
        // Unchecked cast: the base copy is taken to be of type T.
        return (T)super.copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // Compares runtime classes only, so instances of one subclass equal each other but not the
        // base class, whatever their fields hold.
        return this.getClass().equals(obj.getClass());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
