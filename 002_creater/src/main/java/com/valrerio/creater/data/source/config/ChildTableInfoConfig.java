/*
 * Holds the XML-bound settings for one child table: how its table is resolved, its relation to the
 * parent, its operators, update mode, auto-expand data, statistics and edit-operator settings.
 * Registration uses the relation's name. copy() produces a detached instance by running the base
 * copy and then replacing each object field with a copy from CopyUtils. Equality and hashing are
 * computed from the resolver, relation, operators, update mode, auto-expand data and stat values.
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
import com.valrerio.creater.data.source.StatConfigItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

public class ChildTableInfoConfig extends BaseCopyConfig<ChildTableInfoConfig>
		implements IRegName {
	/**
	 * Built through the named dynamic-element factory, so the concrete resolver creator class
	 * depends on the element found in the XML.
	 */
	@DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	private IConfigCreator<TableResolver> resolver;
	@ObjectElement(namespaceType=NamespaceType.DataNew)
	private TableRelationConfig relation;
	@DynamicElement(factoryName = "__dn_xml_operators_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	private IConfigCreator<IOperatorsConfig> operators;
	/**
	 * When the attribute is absent, the reader supplies Merge.
	 */
	@SimpleAttribute(defaultValue = "Merge")
	private UpdateMode updateMode;

	@ObjectElement(namespaceType=NamespaceType.DataNew)
	private AutoExpandData autoExpandData;
	@ObjectElement(namespaceType=NamespaceType.DataNew)
	private StatConfigItem stat;
	
	@ObjectElement(namespaceType=NamespaceType.DataNew)
	private EditOperatorConfig editOperator;
	
	@Override
	public String getRegName() {
		// With no relation element there is no name to register under, so an empty string is
		// returned instead of null.
		if (getRelation() != null)
			return getRelation().getName();
		return "";
	}

	public final IConfigCreator<TableResolver> getResolver() {
		return resolver;
	}

	protected final void setResolver(IConfigCreator<TableResolver> resolver) {
		this.resolver = resolver;
	}

	public final TableRelationConfig getRelation() {
		return relation;
	}

	protected final void setRelation(TableRelationConfig relation) {
		this.relation = relation;
	}

	public final UpdateMode getUpdateMode() {
		return updateMode;
	}

	protected final void setUpdateMode(UpdateMode updateMode) {
		this.updateMode = updateMode;
	}

	public final IConfigCreator<IOperatorsConfig> getOperators() {
		return operators;
	}

	public final void setOperators(IConfigCreator<IOperatorsConfig> operators) {
		this.operators = operators;
	}

	public AutoExpandData getAutoExpandData() {
		return autoExpandData;
	}

	public void setAutoExpandData(AutoExpandData autoExpandData) {
		this.autoExpandData = autoExpandData;
	}

	public StatConfigItem getStat() {
		return stat;
	}

	public EditOperatorConfig getEditOperator() {
		return editOperator;
	}

	@Override
	public ChildTableInfoConfig copy() {
		// The base copy is taken first. Each object-valued field is then overwritten with its own
		// copy so the clone shares none of them with this instance, while the updateMode enum
		// stays as the base copy left it.
		ChildTableInfoConfig childTableInfoConfig = super.copy();
		childTableInfoConfig.setRelation(CopyUtils.copyObject(this.relation));
		childTableInfoConfig.setResolver(CopyUtils.copyObject(this.resolver));
		childTableInfoConfig.setOperators(CopyUtils.copyObject(this.operators));
		childTableInfoConfig.setAutoExpandData(CopyUtils.copyObject(this.getAutoExpandData()));
		// stat and editOperator have no setters, so they are assigned directly on the clone.
		childTableInfoConfig.stat=CopyUtils.copyObject(this.stat);
		childTableInfoConfig.editOperator=CopyUtils.copyObject(this.editOperator);
		return childTableInfoConfig;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof ChildTableInfoConfig))
			return false;
		final ChildTableInfoConfig that = (ChildTableInfoConfig) o;
		// updateMode is an enum, so comparing references is enough. The other fields go through
		// Objects.equals, so two null fields count as equal.
		return Objects.equals(getResolver(), that.getResolver())
				&& Objects.equals(getRelation(), that.getRelation())
				&& Objects.equals(getOperators(), that.getOperators())
				&& getUpdateMode() == that.getUpdateMode()
				&& Objects.equals(getAutoExpandData(), that.getAutoExpandData())
				&& Objects.equals(getStat(), that.getStat());
	}

	@Override
	public int hashCode() {
		return Objects.hash(getResolver(), getRelation(), getOperators(),
				getUpdateMode(), getAutoExpandData(), getStat());
	}

}
