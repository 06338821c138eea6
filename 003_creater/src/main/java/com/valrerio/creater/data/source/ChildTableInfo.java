/*
 * Pairs a child table resolver with the relation that links it to a master resolver, and forwards
 * detail operations through that relation. The config constructor creates the resolver from the
 * config, with the owning source as its argument. It then wraps the configured relation and
 * finally sets the resolver's update mode. Its registration name is the child table name.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IRegName;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.TableRelation;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.ChildTableInfoConfig;
import com.valrerio.creater.sys.IInputData;

public class ChildTableInfo implements IRegName {
	private TableRelation relation;

	private TableResolver resolver;

	public ChildTableInfo(IDbDataSource source, ChildTableInfoConfig config) {
		// Delegates to the two-argument constructor, so the null assertions run before the update
		// mode is applied.
		this((TableResolver) config.getResolver().createObject(new Object[] { source }),
				new TableRelation(config.getRelation()));
		resolver.setUpdateMode(config.getUpdateMode());
	}

	public ChildTableInfo(TableResolver resolver, TableRelation relation) {
		DataNewDebug.assertArgumentNull(resolver, "resolver", null);
		DataNewDebug.assertArgumentNull(relation, "relation", null);

		this.relation = relation;
		this.resolver = resolver;
	}

	@Override
	public final String getRegName() {
		return resolver.getTableName();
	}

	public final TableRelation getRelation() {
		return relation;
	}
	public final TableResolver getResolver() {
		return resolver;
	}
	/**
	 * Asserts the master is non-null, then lets the relation fill this child table from the master
	 * resolver.
	 */
	public final void fillDetailTables(TableResolver masterResolver) {
		DataNewDebug.assertNotNull(masterResolver, "masterResolver", this);
		this.getRelation().fillDetailTable(masterResolver, this.getResolver());
	}

	/**
	 * Asserts the master is non-null and copies the relation's field values from the master into
	 * the child resolver through setSimpleFieldValue.
	 */
	public final void setRelationFieldValue(TableResolver masterResolver) {
		DataNewDebug.assertNotNull(masterResolver, "masterResolver", this);
		this.getRelation().setSimpleFieldValue(masterResolver, this.getResolver());
	}
	
	/**
	 * The relation builds the detail query parameters from the master, this child resolver and the
	 * input.
	 */
	public final IParamBuilder createDetailParamBuilder(TableResolver master,IInputData input)
	{
		return this.getRelation().createDetailParamBuilder(master,getResolver(),input);
	}

	@Override
	public final String toString() {
		return String.format("%s的子表结构", this.getResolver());
	}

}
