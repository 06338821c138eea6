/*
 * Configures how a TableResolver is built from a table scheme. createObject takes a database data
 * source from its arguments and asks the scheme creator for a scheme. It then chooses the resolver
 * type by the scheme's runtime class and applies the two auto flags. copy copies the scheme
 * creator, and equality and hashing cover both flags and the scheme creator.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.CreaterTableResolver;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

@ResolverCreatorConfig(
        namespaceType = NamespaceType.DataNew,
        author = "devuser",
        createDate = "2017-11-09",
        description = "根据Scheme来生成Resolver")
public class MetaDataResolverConfig extends BaseCopyConfig<MetaDataResolverConfig>
        implements IConfigCreator<TableResolver> {
    /**
     * Passed to the resolver's setAutoUpdateKey on every createObject call.
     */
    @SimpleAttribute
    private boolean autoUpdateKey;
    @SimpleAttribute
    private boolean autoTrackField;

    /**
     * Required dynamic element; createObject asks it for a scheme on every call.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_table_scheme_ex_type_config_factory", required = true)
    private IConfigCreator<ITableSchemeEx> scheme;

    public final IConfigCreator<ITableSchemeEx> getScheme() {
        return scheme;
    }

    @Override
    public TableResolver createObject(Object... paras) {
        // ObjectUtil finds the IDbDataSource among the arguments, and the resolver is bound to it.
        final IDbDataSource dbDataSource = ObjectUtil.confirmQueryObject(this, IDbDataSource.class, paras);

        final ITableSchemeEx data = scheme.createObject();

        TableResolver resolver = null;
        // A CreaterDataXml scheme gets a CreaterTableResolver. Any other scheme falls to
        // MetaDataTableResolver, including a null one, because instanceof is false for null.
        if (data instanceof CreaterDataXml) {
            resolver = new CreaterTableResolver((CreaterDataXml) data, dbDataSource);
        } else {
            resolver = new MetaDataTableResolver(data, dbDataSource);
        }
        // The flags are applied after construction, whichever resolver class was chosen.
        resolver.setAutoUpdateKey(isAutoUpdateKey());
        resolver.setAutoTrackField(isAutoTrackField());
        return resolver;
    }

    public final boolean isAutoUpdateKey() {
        return autoUpdateKey;
    }

    public final boolean isAutoTrackField() {
        return autoTrackField;
    }

    @Override
    public MetaDataResolverConfig copy() {
        final MetaDataResolverConfig metaDataResolverConfig = super.copy();
        // The two boolean flags need no separate step here; only the scheme creator is replaced by
        // CopyUtils' copy.
        metaDataResolverConfig.scheme = CopyUtils.copyObject(this.scheme);
        return metaDataResolverConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final MetaDataResolverConfig config = (MetaDataResolverConfig) o;
        return autoUpdateKey == config.autoUpdateKey &&
                autoTrackField == config.autoTrackField &&
                Objects.equals(scheme, config.scheme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(autoUpdateKey, autoTrackField, scheme);
    }
}
