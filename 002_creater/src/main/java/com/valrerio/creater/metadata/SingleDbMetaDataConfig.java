/*
 * Configures metadata for a single database table. createObject hands its arguments to the
 * inherited createSingleMetadata. The source schema comes from MetaDbUtil, using the context name
 * (default "Schema"), the connection key and the inherited table name. createTableScheme wraps
 * that schema in a MetaDataTableScheme, together with a field processor taken from the
 * application's base variables.
 */
package com.valrerio.creater.metadata;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.metadata.annotation.MetaDataConfig;
import com.valrerio.creater.metadata.impl.BaseSingleMetaDataConfig;
import com.valrerio.creater.sys.IInputData;

import java.util.Objects;

/**
 * 单表元数据构建器，用于构建单表的数据
 */
@MetaDataConfig(namespaceType = NamespaceType.DataNew)
public class SingleDbMetaDataConfig extends BaseSingleMetaDataConfig<SingleDbMetaDataConfig> implements IConfigCreator<IMetaData> {

    /**
     * 上下文名称
     */
    @SimpleAttribute(defaultValue = "Schema")
    private String context;

    /**
     * 数据库连接配置名称
     */
    @SimpleAttribute
    private String key;

    @Override
    public IMetaData createObject(final Object... args) {
        return this.createSingleMetadata(args);
    }

    @Override
    public MetaDataTableScheme createTableScheme(ITableSchemeEx scheme, IInputData input) {
        // The field processor is looked up by its type on every call, not cached in this config.
        return new MetaDataTableScheme(scheme, input, this, BaseApplication.getBase().getBaseVariable().getTypedInitObject(ITableSchemaMetadataFieldProcessorEx.class));
    }

    @Override
    public ITableSchemeEx createSourceScheme(IInputData input) {
        // The input is not used; the schema depends only on context, key and tableName.
        return MetaDbUtil.createSchema(this.context, this.key, this.tableName);
    }

    @Override
    public SingleDbMetaDataConfig copy() {
        // Returns super.copy() typed as this class and adds no extra copying here.
        return super.copy();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;
        // Inherited fields are compared first, then context and key.
        if (!super.equals(o)) return false;
        final SingleDbMetaDataConfig that = (SingleDbMetaDataConfig) o;
        return Objects.equals(this.context, that.context) && Objects.equals(this.key, that.key);
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), this.context, this.key);
    }
}
