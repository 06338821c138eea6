/*
 * Creates a TableResolver from a table scheme described in configuration. The required scheme
 * element is built by the dynamic table-scheme config factory into an IConfigCreator. createObject
 * asks that creator for an ITableScheme and pairs it with a data source taken from the call
 * arguments in a new TableResolver. copy replaces the scheme creator with a CopyUtils copy, and
 * equality depends only on the scheme.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 根据Scheme生成TableResolver的配置类
 */
@ResolverCreatorConfig(namespaceType = NamespaceType.DataNew, author = "devA", createDate = "2016-12-06", description="根据Scheme来生成TableResolver")
public class SchemeResolverConfig extends BaseCopyConfig<SchemeResolverConfig> implements IConfigCreator<TableResolver> {

    /**
     * 核心表结构
     */
    @DynamicElement(factoryName = "__dn_xml_table_scheme_config_factory", required = true)
    @TagElement(namespaceType = NamespaceType.DataNew)
    private IConfigCreator<ITableScheme> scheme;

    /**
     * 获取核心表结构
     *
     * @return 核心表结构
     */
    public final IConfigCreator<ITableScheme> getScheme() {
        return scheme;
    }

    @Override
    public TableResolver createObject(Object... args) {
        // The data source is resolved from args exactly as in RegResolverConfig and must be an
        // IDbDataSource.
        IDbDataSource source = (IDbDataSource) ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);
        // scheme.createObject() runs on every call with no arguments, so each resolver gets the
        // scheme that call produces. A null scheme throws NullPointerException here.
        return new TableResolver(scheme.createObject(), source);
    }

    /**
     * {@inheritDoc}
     *
     * @see BaseCopyConfig#copy()
     */
    @Override
    public SchemeResolverConfig copy() {
        SchemeResolverConfig res = super.copy();
        // Only scheme needs reassigning, since it is the sole field this class adds.
        res.scheme = CopyUtils.copyObject(this.scheme);
        return res;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }

        SchemeResolverConfig other = (SchemeResolverConfig) obj;
        // Only scheme takes part, matching hashCode below.
        return Objects.equals(scheme, other.scheme);
    }

    @Override
    public int hashCode() {
        return Objects.hash(scheme);
    }
}
