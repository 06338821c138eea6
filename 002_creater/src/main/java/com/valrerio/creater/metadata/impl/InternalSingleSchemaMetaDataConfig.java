/*
 * Registers a single-table metadata config under the name "SingleSchemaMetaData". The config is
 * its own product: createObject returns the config itself. Copying and hashing are left to the
 * base class, and equality checks only the runtime class.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.creater.metadata.ISingleMetaData;
import com.valrerio.creater.metadata.annotation.SingleMetaDataConfig;

@SingleMetaDataConfig(regName = "SingleSchemaMetaData",
        namespaceType = NamespaceType.DataNew,
        createDate = "2017-11-09",
        author = "DEV",
        description = "从scheme中获取基本数据，形成单表的MetaData")
public class InternalSingleSchemaMetaDataConfig extends BaseSchemaMetaDataConfig<InternalSingleSchemaMetaDataConfig> implements IConfigCreator<ISingleMetaData> {
    @Override
    public ISingleMetaData createObject(Object... args) {
        // Returns this same instance and ignores args, so every caller gets the config object
        // itself.
        return this;
    }

    @Override
    public InternalSingleSchemaMetaDataConfig copy() {
        return (InternalSingleSchemaMetaDataConfig) super.copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        // Field values are ignored: any two instances of exactly this class are equal, and a
        // subclass instance never equals one.
        return InternalSingleSchemaMetaDataConfig.class.equals(obj.getClass());
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
