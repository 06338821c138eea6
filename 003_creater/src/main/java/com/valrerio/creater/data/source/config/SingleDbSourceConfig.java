/*
 * Combines list, detail, insert, edit and delete sources for one table behind one configuration.
 * createGetSource and createPostSource each map a PageStyle to a new source, and every source
 * receives this config and, through getResolver, the same resolver creator. The GET mapping covers
 * display pages and delete; the POST mapping covers only saving inserts and updates, and lists.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.DbListSource;
import com.valrerio.creater.data.source.SingleDbDeleteSource;
import com.valrerio.creater.data.source.SingleDbDetailSource;
import com.valrerio.creater.data.source.SingleDbEditSource;
import com.valrerio.creater.data.source.SingleDbInsertSource;
import com.valrerio.creater.data.source.SingleDbMultipleDeleteSource;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

/**
 * 提供对单表的增删改查的数据源 DbListSource->SingleDbDetailSource-> SingleDbEditSource->
 * SingleDbDeleteSource
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-30", author = "dev_c", description = "将List，Detail，Edit的单表操作的Source整合在一起，完成整个单表的增删改查工作的数据源")
public class SingleDbSourceConfig extends BaseTotalConfig implements ISingleResolverConfig {
    /**
     * Built by the resolver-creator factory from a DataNew tag and shared by every source created
     * here.
     */
    @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    protected IConfigCreator<TableResolver> resolver;

    @Override
    public final IConfigCreator<TableResolver> getResolver() {
        return resolver;
    }

    @Override
    protected ISource createGetSource(PageStyle style, IInputData input) {
        switch (style) {
        case Insert:
            return new SingleDbInsertSource(this);
        // An Update page on GET shows the existing record, so it gets the same detail source as
        // Detail; the save itself is mapped in createPostSource.
        case Update:
            return new SingleDbDetailSource(this);
        case Delete: {
            // Only mulDel equal to "1" picks the multiple-row delete. Any other value, or none,
            // gives the single-row delete.
            String mulDel = (String) input.getQueryString().apply("mulDel");
            if ("1".equals(mulDel)) {
                return new SingleDbMultipleDeleteSource(this);
            }
            return new SingleDbDeleteSource(this);
        }
        case Detail:
            return new SingleDbDetailSource(this);
        case List:
            return new DbListSource(this);
        // Styles not handled here yield null, so the caller must cope with a missing source.
        default:
            return null;
        }
    }

    @Override
    protected ISource createPostSource(PageStyle style, IInputData input) {
        switch (style) {
        // Insert and Update both post to the edit source. Delete and Detail have no POST source
        // and reach the null default.
        case Insert:
        case Update:
            return new SingleDbEditSource(this);
        case List:
            return new DbListSource(this);
        default:
            return null;
        }
    }
}
