/*
 * Describes one child table: a resolver creator, its relation to the parent, an operators creator
 * and an update mode. It implements IRegName, taking its registered name from the relation, and is
 * the element type that IMultipleResolverConfig lists as child resolvers.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.TableRelationConfig;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.UpdateMode;
import com.valrerio.creater.right.IOperatorsConfig;

/**
 * 子表信息配置
 */
public class ChildTableInfoConfig implements IRegName {
    @DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    private IConfigCreator<TableResolver> resolver;
    @ObjectElement(namespaceType = NamespaceType.DataNew)
    private TableRelationConfig relation;
    @DynamicElement(factoryName = "__dn_xml_operators_config_factory")
    @TagElement(namespaceType = NamespaceType.DataNew)
    private IConfigCreator<IOperatorsConfig> operators;
    /**
     * Declared default is the Merge constant.
     */
    @SimpleAttribute(defaultValue = "Merge")
    private UpdateMode updateMode;

    /**
     * Returns the relation's name, or an empty string when no relation is set, so a missing
     * relation never produces null here; a relation whose name is null still yields null.
     */
    @Override
    public String getRegName() {
        if (getRelation() != null) { return getRelation().getName(); }
        return "";
    }

    public final IConfigCreator<TableResolver> getResolver() {
        return resolver;
    }

    protected final void setResolver(IConfigCreator<TableResolver> value) {
        resolver = value;
    }
    
    public final TableRelationConfig getRelation() {
        return relation;
    }

    protected final void setRelation(TableRelationConfig value) {
        relation = value;
    }

    public final UpdateMode getUpdateMode() {
        return updateMode;
    }

    protected final void setUpdateMode(UpdateMode value) {
        updateMode = value;
    }
    public final IConfigCreator<IOperatorsConfig> getOperators() {
        return operators;
    }

    /**
     * Unlike the other setters this one is public, so code outside subclasses can swap the
     * operators creator.
     */
    public final void setOperators(IConfigCreator<IOperatorsConfig> operators) {
        this.operators = operators;
    }

}
