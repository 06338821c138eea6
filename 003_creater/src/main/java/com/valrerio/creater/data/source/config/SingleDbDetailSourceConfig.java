/*
 * Holds the detail (single-record view) settings for one table, read from XML: useMetaData is a
 * plain attribute, and detailOperators is an element built by a named plug-in factory. After
 * reading, onReadObject puts in a SimpleDetailOperatorsConfig when the XML gave no operators, so
 * getDetailOperators returns non-null once that callback has run. createObject ignores its
 * arguments and passes this config to a new SingleDbDetailSource.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.SingleDbDetailSource;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.impl.SimpleDetailOperatorsConfig;
import com.valrerio.creater.sys.ISource;

/**
 * 对单表的Detail配置
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, author = "dev_b", createDate = "2016-12-09", description = "提供对单表的Detail数据源")
public class SingleDbDetailSourceConfig extends BaseResolverConfig implements IDetailDbConfig, ISingleResolverConfig,
        IReadObjectCallback {
    @SimpleAttribute
    private boolean useMetaData;
    /**
     * Built by the factory registered under this name from a DataNew-namespace tag, and may be
     * absent from the XML.
     */
    @DynamicElement(factoryName = "__dn_xml_operators_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    private IConfigCreator<IOperatorsConfig> detailOperators;

    @Override
    public void onReadObject() {
        // The default is applied only after reading, so operators the XML did give are never
        // overwritten.
        if (detailOperators == null) {
            detailOperators = new SimpleDetailOperatorsConfig();
        }
    }

    @Override
    public ISource createObject(Object... args) {
        return new SingleDbDetailSource(this);
    }

    @Override
    public final boolean isUseMetaData() {
        return useMetaData;
    }

    @Override
    public final IConfigCreator<IOperatorsConfig> getDetailOperators() {
        return detailOperators;
    }
}
