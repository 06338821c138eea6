/*
 * Single-table configuration that turns a page style plus request input into the data source that
 * handles it. It covers insert, update, delete, detail, list and four custom operations. It holds
 * a table resolver creator and four action groups: save, load, import and comment. Every source it
 * builds receives this config itself. The choice of source happens in createGetSource and
 * createPostSource, and any style or operation they do not match yields null instead of a source.
 * The remaining methods expose, compare and copy the bound settings.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.CustomActionSource;
import com.valrerio.creater.data.source.DbListEditSource;
import com.valrerio.creater.data.source.DbListFilterSource;
import com.valrerio.creater.data.source.DbListSource;
import com.valrerio.creater.data.source.LoadActionsConfig;
import com.valrerio.creater.data.source.PageLoadedActionSource;
import com.valrerio.creater.data.source.SaveActionsConfig;
import com.valrerio.creater.data.source.SingleDbDeleteSource;
import com.valrerio.creater.data.source.SingleDbDetailSource;
import com.valrerio.creater.data.source.SingleDbEditSource;
import com.valrerio.creater.data.source.SingleDbInsertSource;
import com.valrerio.creater.data.source.SingleDbMultipleDeleteSource;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

@SourceConfig(namespaceType = NamespaceType.DataNew, createDate = "2016-12-30", author = "devA", description = "将List，Detail，Edit的单表操作的Source整合在一起，完成整个单表的增删改查工作的数据源")
public class SingleDbSourceConfig extends BaseTotalConfig<SingleDbSourceConfig> implements ISingleResolverConfig {
    /**
     * Produced by the factory registered under this name rather than by a fixed class.
     */
    @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    protected IConfigCreator<TableResolver> resolver;

    /**
     * saveActions and loadActions name their object type explicitly; importActions and
     * commentActions below declare SaveActionsConfig only through the field type.
     */
    @ObjectElement(namespaceType = NamespaceType.DataNew, objectType = SaveActionsConfig.class)
    protected SaveActionsConfig saveActions;

    @ObjectElement(namespaceType = NamespaceType.DataNew, objectType = LoadActionsConfig.class)
    protected LoadActionsConfig loadActions;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected SaveActionsConfig importActions;

    @ObjectElement(namespaceType = NamespaceType.DataNew)
    protected SaveActionsConfig commentActions;

    @Override
    public SaveActionsConfig getCommentActions() {
        return commentActions;
    }

    @Override
    public SaveActionsConfig getImportActions() {
        return importActions;
    }

    @Override
    public final SaveActionsConfig getSaveActions() {
        return saveActions;
    }

    @Override
    public final LoadActionsConfig getLoadActions() {
        return loadActions;
    }

    @Override
    public final IConfigCreator<TableResolver> getResolver() {
        return resolver;
    }

    @Override
    protected ISource createGetSource(final PageStyle style, final IInputData input) {
        switch (style) {
            case Insert:
                return new SingleDbInsertSource(this);
            case Update:
                return new SingleDbDetailSource((IUpdateOperatorsSupport) this);
            case Delete:
                // Only the exact value "1" selects batch deletion. mulDel=1 builds a
                // SingleDbMultipleDeleteSource, while a missing parameter, "0" or "true" all fall
                // to SingleDbDeleteSource; "1".equals copes with the null case.
                String mulDel = input.getQueryString().get("mulDel");
                if ("1".equals(mulDel)) {
                    SingleDbMultipleDeleteSource deleteSource = new SingleDbMultipleDeleteSource(this);
                    // The operators creator is optional. When it is present, createObject() is
                    // called each time a batch-delete source is built and the result is attached;
                    // otherwise nothing is attached.
                    if (getOperators() != null)
                        deleteSource.setOperators(getOperators().createObject());
                    return deleteSource;
                } else
                    return new SingleDbDeleteSource(this);
            case Detail:
                return new SingleDbDetailSource((IDetailDbConfig) this);
            case List:
                return new DbListSource(this);
        }
        return null;
    }

    @Override
    protected ISource createPostSource(final PageStyle style, final IInputData input) {
        // Insert and Update share SingleDbEditSource by fall-through. For Custom, the operation
        // picks the source. "actions" must match case exactly, while ListEdit, PageLoaded and
        // ListFilter ignore case, so "listedit" still yields DbListEditSource. "Actions", a null
        // operation or any other value matches nothing, breaks out and returns null, as do the
        // unlisted styles.
        switch (style) {
            case Insert:
            case Update:
                return new SingleDbEditSource(this);
            case List:
                return new DbListSource(this);
            case Custom:
                if ("actions".equals(input.getStyle().getOperation()))
                    return new CustomActionSource(this);
                if ("ListEdit".equalsIgnoreCase(input.getStyle().getOperation()))
                    return new DbListEditSource(this, this);
                if ("PageLoaded".equalsIgnoreCase(input.getStyle().getOperation()))
                    return new PageLoadedActionSource(this);
                if ("ListFilter".equalsIgnoreCase(input.getStyle().getOperation()))
                    return new DbListFilterSource(this);
                break;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Uses instanceof, so a subclass instance can compare equal. Base class state must match
        // first, then the resolver and all four action groups through null-safe Objects.equals.
        if (this == o) return true;
        if (!(o instanceof SingleDbSourceConfig)) return false;
        if (!super.equals(o)) return false;
        SingleDbSourceConfig that = (SingleDbSourceConfig) o;
        return Objects.equals(getResolver(), that.getResolver()) &&
                Objects.equals(getSaveActions(), that.getSaveActions()) &&
                Objects.equals(getLoadActions(), that.getLoadActions()) &&
                Objects.equals(getImportActions(), that.getImportActions()) &&
                Objects.equals(getCommentActions(), that.getCommentActions());
    }

    @Override
    public int hashCode() {
        // Hashes exactly the values equals compares, starting from the base hash, so equal configs
        // hash alike.
        return Objects.hash(super.hashCode(), getResolver(), getSaveActions(), getLoadActions(), getImportActions(), getCommentActions());
    }

    @Override
    public SingleDbSourceConfig copy() {
        // super.copy() supplies the clone. Each nested config field is then re-assigned with
        // CopyUtils.copyObject of this object's value, so the clone holds what that helper returns
        // and not what super.copy() left there.
        SingleDbSourceConfig clone = super.copy();
        clone.resolver = CopyUtils.copyObject(resolver);
        clone.saveActions = CopyUtils.copyObject(saveActions);
        clone.importActions = CopyUtils.copyObject(importActions);
        clone.loadActions = CopyUtils.copyObject(loadActions);
        clone.importActions = CopyUtils.copyObject(importActions);
        clone.commentActions = CopyUtils.copyObject(commentActions);
        return clone;
    }
}
