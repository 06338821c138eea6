/*
 * Combines single-table insert, detail, edit and delete sources with a statistics list, choosing a
 * source from the PageStyle for GET and for POST requests. Every source is built over this config,
 * which exposes the shared resolver creator through getResolver and the required stat element
 * through getStat. List pages use DbStatListSource, while the other styles map to the same
 * single-table sources as the plain combined config. Unhandled styles return null.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.DbStatListSource;
import com.valrerio.creater.data.source.SingleDbDeleteSource;
import com.valrerio.creater.data.source.SingleDbDetailSource;
import com.valrerio.creater.data.source.SingleDbEditSource;
import com.valrerio.creater.data.source.SingleDbInsertSource;
import com.valrerio.creater.data.source.SingleDbMultipleDeleteSource;
import com.valrerio.creater.data.source.StatConfigItem;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

/**
 * 将StatList，Detail，Edit的单表操作的Source整合在一起，完成整个单表的增删改查工作的数据源
 *
 */
@SourceConfig(namespaceType = NamespaceType.DataNew, createDate = "2017-04-17", author = "dev_b", description = "将StatList，Detail，Edit的单表操作的Source整合在一起，完成整个单表的增删改查工作的数据源")
public class SingleDbStatSourceConfig extends BaseTotalConfig implements ISingleResolverConfig, IStatListDbConfig {
    /**
     * Built by the resolver-creator factory from a DataNew tag; all sources created below reach it
     * through getResolver.
     */
    @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    protected IConfigCreator<TableResolver> resolver;

    /**
     * Marked required for the XML reader. It is the stat settings that getStat returns under
     * IStatListDbConfig.
     */
    @ObjectElement(required = true, namespaceType = NamespaceType.DataNew)
    private StatConfigItem stat;

    @Override
    public final IConfigCreator<TableResolver> getResolver() {
        return resolver;
    }

    @Override
    protected ISource createGetSource(PageStyle style, IInputData input) {
        switch (style) {
        case Insert:
            return new SingleDbInsertSource(this);
        case Update:
            return new SingleDbDetailSource(this);
        case Delete: {
            // Only the exact value "1" for mulDel selects the multiple-row delete. A missing or
            // different value gives the single-row delete.
            String mulDel = (String) input.getQueryString().apply("mulDel");
            if ("1".equals(mulDel)) {
                return new SingleDbMultipleDeleteSource(this);
            }
            return new SingleDbDeleteSource(this);
        }
        case Detail:
            return new SingleDbDetailSource(this);
        case List:
            // List pages on GET build the statistics list source instead of a plain list source.
            return new DbStatListSource(this);
        default:
            // Any style without a case here returns null.
            return null;
        }
    }

    @Override
    protected ISource createPostSource(PageStyle style, IInputData input) {
        switch (style) {
        case Insert:
        case Update:
            // Both Insert and Update post to the edit source, which handles saving either kind of
            // record.
            return new SingleDbEditSource(this);
        case List:
            // A List POST also goes to the statistics list source, so GET and POST lists behave
            // alike.
            return new DbStatListSource(this);
        default:
            return null;
        }
    }

    @Override
    public final StatConfigItem getStat() {
        return stat;
    }
}
