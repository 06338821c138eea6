/*
 * Builds a SqlTableResolver from configured SQL text and a nested creator for the table scheme.
 * The annotation's description says this kind of resolver can show data but cannot write it back.
 * createObject finds the data source among its arguments, calls the scheme creator, and passes the
 * SQL, the scheme and the source to the resolver. copy also reassigns the scheme creator, and
 * equals and hashCode use only the SQL and the scheme.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.SimpleElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.SqlTableResolver;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.ResolverCreatorConfig;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 根据Sql语句来生成TableResolver，这种Resolver可以展示数据，但是不具备回写数据库的能力
 */
@ResolverCreatorConfig(namespaceType = NamespaceType.DataNew, author = "DevTeam", createDate = "2017-10-27"
        , description = "根据Sql语句来生成TableResolver，这种Resolver可以展示数据，但是不具备回写数据库的能力")
public class SqlTableResolverConfig extends BaseCopyConfig<SqlTableResolverConfig> implements IConfigCreator<TableResolver> {

    /**
     * Required SQL text, passed unchanged to every SqlTableResolver this config builds.
     */
    @SimpleElement(required = true, namespaceType = NamespaceType.DataNew)
    private String sql;

    /**
     * Creator for the table scheme, read through the named dynamic-element factory; createObject
     * calls it once per resolver, so each resolver gets the scheme from its own call.
     */
    @TagElement(namespaceType = NamespaceType.DataNew)
    @DynamicElement(factoryName = "__dn_xml_table_scheme_ex_type_config_factory", required = true)
    private IConfigCreator<ITableSchemeEx> scheme;


    public SqlTableResolverConfig() {
    }

    @Override
    public TableResolver createObject(Object... args) {
        // confirmQueryObject picks the IDbDataSource out of the variable arguments for this
        // config, and the cast depends on it returning an object of that type.
        IDbDataSource source = (IDbDataSource) ObjectUtil.confirmQueryObject(this, IDbDataSource.class, args);
        ITableSchemeEx tableScheme = scheme.createObject();
        SqlTableResolver resolver = new SqlTableResolver(sql, tableScheme, source);
        return resolver;
    }

    @Override
    public SqlTableResolverConfig copy() {
        // After super.copy, scheme is replaced with the result of CopyUtils.copyObject, so the
        // copy holds that utility's result rather than whatever super.copy left in the field.
        SqlTableResolverConfig sqlTableResolverConfig= super.copy();
        sqlTableResolverConfig.scheme= CopyUtils.copyObject(scheme);
        return sqlTableResolverConfig;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SqlTableResolverConfig that = (SqlTableResolverConfig) o;
        // The getClass test means a subclass instance never equals this class, even when sql and
        // scheme match.
        return Objects.equals(sql, that.sql) && Objects.equals(scheme, that.scheme);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal configs hash alike.
        return Objects.hash(sql, scheme);
    }
}
