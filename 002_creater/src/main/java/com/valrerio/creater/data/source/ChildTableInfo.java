/*
 * Pairs a detail table resolver with its master-detail relation and delegates filling, relation
 * field copying and detail query building to TableRelation. Before each delegated call it
 * validates the relation's field names against both resolvers. The config constructor also sets
 * the update mode, the edit operator and an optional auto-expand config. Each instance is
 * registered under its detail table's alias.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.FieldConfigException;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.TableRelation;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.ChildTableInfoConfig;
import com.valrerio.creater.data.source.config.EditOperatorConfig;
import com.valrerio.creater.data.source.config.ExpandDataConfig;
import com.valrerio.creater.sys.IInputData;

/**
 * 子表信息,简单封装TableResolver和TableRelation（关联关系）
 */
public class ChildTableInfo implements IRegName, IChildTableInfoChecker {
	private TableRelation relation;
	private TableResolver resolver;
	private ExpandDataConfig expandConfig;
	private EditOperatorConfig editOperator;

	public ChildTableInfo(IDbDataSource source, ChildTableInfoConfig config) {
		// Delegates to the two-argument constructor, whose null assertions run before the settings
		// below.
		this(config.getResolver().createObject(source), new TableRelation(config.getRelation()));
		resolver.setUpdateMode(config.getUpdateMode());
		editOperator = config.getEditOperator();
		// expandConfig stays null when no auto-expand data is configured.
		if (config.getAutoExpandData() != null) {
			expandConfig = config.getAutoExpandData().getExpandConfig();
		}
	}

	public ChildTableInfo(TableResolver resolver, TableRelation relation) {
		AssertKit.notNull(resolver);
		AssertKit.notNull(relation);
		this.relation = relation;
		this.resolver = resolver;
	}

	@Override
	public final String getRegName() {
		return resolver.getTableAlias();
	}

	/**
	 * 关联关系
	 */
	public final TableRelation getRelation() {
		return relation;
	}

	/**
	 * 子表解析器
	 */
	public final TableResolver getResolver() {
		return resolver;
	}

	public final ExpandDataConfig getExpandConfig() {
		return expandConfig;
	}

	public EditOperatorConfig getEditOperator() {
		return editOperator;
	}

	/**
	 * 填充自己
	 * 
	 * @param masterResolver
	 */
	public final void fillDetailTables(TableResolver masterResolver) {
		AssertKit.notNull(masterResolver);
		// Validation runs first, so a misnamed relation field raises FieldConfigException before
		// any detail rows are loaded.
		check(masterResolver);
		getRelation().fillDetailTable(masterResolver, getResolver());
	}

	/**
	 * 填充自己
	 * 
	 * @param masterResolver
	 */
	public final void fillUpdateTables(TableResolver masterResolver) {
		AssertKit.notNull(masterResolver);
		check(masterResolver);
		getRelation().fillDetailTable(masterResolver, getResolver());
		// Differs from fillDetailTables only by this extra default-host fill after loading.
		getResolver().fillDefaultHost();
	}

	/**
	 * 为详细表赋值
	 * 
	 * @param masterResolver
	 */
	public final void setRelationFieldValue(TableResolver masterResolver) {
		AssertKit.notNull(masterResolver);
		check(masterResolver);
		getRelation().setSimpleFieldValue(masterResolver, getResolver());
	}

	/**
	 * 创建查询此子表的条件
	 * 
	 * @param masterResolver
	 * @param input
	 */
	public final IParamBuilder createDetailParamBuilder(TableResolver masterResolver, IInputData input) {
		check(masterResolver);
		// The input is passed through to the relation, which builds the detail query condition.
		return getRelation().createDetailParamBuilder(masterResolver, getResolver(), input);
	}

	@Override
	public final String toString() {
		return String.format("%s的子表结构", getResolver());
	}

	/**
	 * 检查数据结构是否有问题
	 * 
	 * @param masterResolver
	 */
	@Override
	public void check(TableResolver masterResolver) {
		// A null field array on either side skips that side's check.
		String[] masterFields = relation.getMasterFields();
		if (masterFields != null) {
			for (String masterField : masterFields) {
				if (masterResolver.getItem(masterField) == null)
					throw new FieldConfigException("主从表关联配置中的主表关联字段(" + masterField + ")不存在！", masterField);
			}
		}
		String[] detailFields = relation.getDetailFields();
		if (detailFields != null) {
			for (String detailField : detailFields) {
				if (resolver.getItem(detailField) == null) {
					// For a MetaDataTableResolver, the error message prefers a non-empty
					// "fileAlias" from its context; otherwise it uses the table alias.
					MetaDataTableResolver tableResolver = ObjectKit.cast(resolver, MetaDataTableResolver.class);
					String tableName = resolver.getTableAlias();
					if (tableResolver != null) {
						Object alias = tableResolver.getContextProvider().provide().get("fileAlias");
						if (alias != null)
							tableName = StringKit.emptyToDefault(alias.toString(), tableName);
					}
					throw new FieldConfigException(
							"主从表关联配置中的从表(" + tableName + ")关联字段(" + detailField + ")不存在！", detailField, tableName);
				}
			}
		}
	}
}
