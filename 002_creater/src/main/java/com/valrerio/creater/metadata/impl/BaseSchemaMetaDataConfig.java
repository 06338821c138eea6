/*
 * Single-table config whose source scheme comes from a required dynamic element built by a named
 * factory. createSourceScheme asks that creator for a scheme. createTableScheme wraps a given
 * scheme, the input, this config and the application's field processor in a MetaDataTableScheme.
 * copy, equals and hashCode extend the inherited versions with the scheme creator.
 */
package com.valrerio.creater.metadata.impl;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ITableSchemaMetadataFieldProcessorEx;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataTableScheme;
import com.valrerio.creater.sys.IInputData;

/**
 * 基于Scheme的单表配置。
 *
 */
public class BaseSchemaMetaDataConfig<T extends BaseSchemaMetaDataConfig>
        extends BaseSingleMetaDataConfig<T> {
    /**
     * 生成表Scheme的类。
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_table_scheme_ex_type_config_factory", required = true)
    protected IConfigCreator<ITableSchemeEx> scheme;

    @Override
    public MetaDataTableScheme createTableScheme(ITableSchemeEx scheme,
                                                 IInputData input) {
        // The scheme used is the parameter, which hides the field of the same name; the processor
        // is looked up by type from the application's base variables on every call.
        return new MetaDataTableScheme(scheme, input, this, BaseApplication.getBase().getBaseVariable().getTypedInitObject(ITableSchemaMetadataFieldProcessorEx.class));
    }

    @Override
    public ITableSchemeEx createSourceScheme(IInputData input) {
        // input is not used; each call goes to the scheme creator.
        return this.scheme.createObject();
    }

    @Override
    public T copy() {
        T another = super.copy();
        // Replaces the creator reference left by super.copy with CopyUtils.copyObject of this one.
        another.scheme = CopyUtils.copyObject(this.scheme);
        return another;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Inherited state first, then the scheme creator null-safely.
        if (!super.equals(o)) return false;
        BaseSchemaMetaDataConfig<?> that = (BaseSchemaMetaDataConfig<?>) o;
        return scheme != null ? scheme.equals(that.scheme) : that.scheme == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the scheme creator's hash, or 0 when it is null, into the inherited hash with
        // multiplier 31, matching what equals compares.
        result = 31 * result + (scheme != null ? scheme.hashCode() : 0);
        return result;
    }
}
