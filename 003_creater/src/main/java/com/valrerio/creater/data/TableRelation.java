/*
 * Describes how a master table's rows link to a detail table through paired field lists, and uses
 * that link in three ways. fillDetailTable loads detail rows for every master row.
 * setSimpleFieldValue hooks row-updating events so linked values are copied across on insert or
 * update. createDetailParamBuilder builds the detail query condition from master query input.
 * Fields pair up by index, masterFields[i] with detailFields[i], and with a many-to-many mapping
 * only one pair is allowed and the condition becomes an IN over the mapping's sub-select.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.sys.IInputData;
import com.google.common.base.Function;
import com.google.common.collect.Iterables;

import java.util.Arrays;

/** 表关联类
*/
public final class TableRelation
{
	/** 构造函数
	 * @param masterField 主表关联字段
	 * @param detailField 明细表关联字段
	 * @param filterSql 过滤条件
	 * @param order 排序字段
	 * @param manyToMany 多对多关联
	 */
	public TableRelation(String masterField, String detailField, JuelConfigItem filterSql, String order, ManyToManyRelation manyToMany) {
		// Many-to-many relations are fixed to OnlyFill. They load detail rows but register no
		// value-copy listeners, because setSimpleFieldValue acts only on the master and detail
		// value or relation types.
		this(masterField,detailField,RelationType.OnlyFill,filterSql,order);
		DataNewDebug.assertArgumentNull(manyToMany,"manyToMany",null);
		this.manyToMany=manyToMany;
	}
	/** 构造函数
	 * @param masterFields 主表关联字段
	 * @param detailFields 明细表关联字段
	 * @param type 关联关系的归属
	 * @param filterSql 过滤条件
	 * @param order 排序字段
	 */
	public TableRelation(String[] masterFields, String[] detailFields, RelationType type, JuelConfigItem filterSql, String order){
		// Both arrays must hold at least one field. Their lengths are not compared here, yet later
		// loops index detailFields by masterFields positions, so the equal-length check in
		// TableRelationConfig is what keeps the pairs aligned.
		DataNewDebug.assertCondition(masterFields != null && masterFields.length>0, "masterFields 不能为空", null);
		DataNewDebug.assertCondition(detailFields != null && detailFields.length>0, "detailFields 不能为空", null);
		this.masterFields = masterFields;
		this.detailFields = detailFields;
		this.type = type;
		this.filterSql = filterSql;
		this.orderBy = order;
	}
	/** 构造函数
	 * @param masterField 主表关联字段
	 * @param detailField 明细表关联字段
	 * @param type 关联关系的归属
	 * @param filterSql 主表到明细表的过滤器
	 * @param order  排序字段
	 */
	public TableRelation(String masterField, String detailField, RelationType type, JuelConfigItem filterSql, String order){
		// Single-field form, wrapped as one-element arrays.
		this(new String[] { masterField } , new String[] { detailField }, type, filterSql, order);
	}

	/** 构造函数
	 * @param config TableRelation配置项
	 */
	public TableRelation(TableRelationConfig config){
		this(config.getMasterFields()
				,config.getDetailFields()
				,config.getType()
				,config.getFilterSql()
				,config.getOrderBy());
		// A configured manyToMany overrides the configured type with OnlyFill, the same rule the
		// many-to-many constructor applies.
		this.setTop(config.getTop());
		if(config.getManyToMany() != null){
			this.type=RelationType.OnlyFill;
			this.manyToMany = config.getManyToMany();
		}
	}

	/**
	 * 设置最多返回多少条
	 * 0表示没有限制
	 */
	private int top;

	/** 最多返回多少条
	 * @return 最多返回多少条 0表示没有限制 */
	public final int getTop() { return top; }
	/** 最多返回多少条
	 * @value  0表示没有限制 */
	public final void setTop(int value) { top = value; }


	/**
	 * 主表到明细表的过滤器
	 * 注意，只能使用明细表的字段不能使用主表字段
	 */
	private JuelConfigItem filterSql;

	/** 过滤sql
	 * @return 过滤sql 注意，只能使用明细表的字段不能使用主表字段 */
	public final JuelConfigItem getFilterSql()
	{
		return filterSql;
	}

	/**
	 * 排序字段
	 */
	private String orderBy;

	/** 排序
	 * @return 排序 注意，只能使用明细表的字段不能使用主表字段 */
	public final String getOrderBy()
	{
		// Null becomes an empty string so the value can be passed straight to the select methods.
		return orderBy == null ? "" : orderBy;
	}


	/**
	 * 主表字段
	 */
	private final String[] masterFields;

	/**
	 * 明细表字段
	 */
	private final String[] detailFields ;

	/** 关联关系的归属
	 */
	private RelationType type;

	/** 多对多的映射关系
	 */
	private ManyToManyRelation manyToMany;

	/**
	 * Set by setSimpleFieldValue and read later by the updating-row callbacks; both stay null
	 * until that call.
	 */
	private TableResolver masterResolver;

	private TableResolver detailResolver;






	/**
	 * Builds the raw condition "detailColumn IN (subSelect)" from the column name in the first
	 * detail field's field info and the sub-select the mapping produces for one master value. For
	 * example, a detail field whose column is MASTER_ID gives MASTER_ID IN (...).
	 */
	private IParamBuilder getManyToManyParamBuilder(TableResolver detailResolver,Object masterValue){
		return ParamBuilder.createSql(
				String.format("%s IN (%s)",detailResolver.getFieldInfo(detailFields[0]).getFieldName(),
						manyToMany.getSubSelectSql(masterValue)));

	}
	/**
	 * Puts the many-to-many IN condition for this row's first master value and the evaluated
	 * filter text in one container, so both restrict the detail select.
	 */
	private IParamBuilder getDetailParamBuilder(TableResolver detailResolver, DataRow row, String filterSql){
		ParamBuilderContainer container = new ParamBuilderContainer();
		container.add(getManyToManyParamBuilder(detailResolver,row.getItem(masterFields[0])));
		container.add(filterSql);
		return container;
	}
	/**
	 * Rejects multi-field relations in many-to-many mode; the null return only lets callers write
	 * return throwErrorManyToManyMode().
	 */
	private IParamBuilder throwErrorManyToManyMode(){
		DataNewDebug.throwToolkitException(String.format("多对多模式下，关联字段只能有1个，当前为%d个",detailFields.length), this);
		return null;
	}


	/** 填充明细表
	 * @param masterResolver 主表
	 * @param detailResolver 明细表
	 * */
	public final void fillDetailTable(TableResolver masterResolver, TableResolver detailResolver) {
		DataNewDebug.assertNotNull(masterResolver, "masterResolver", this);
		DataNewDebug.assertNotNull(detailResolver, "detailResolver", this);

		// Only OnlyFill, DetailRelation and MasterRelation load detail rows; any other type, such
		// as MasterValue or DetailValue, stops here.
		if (this.type != RelationType.OnlyFill && this.type != RelationType.DetailRelation
				&& this.type != RelationType.MasterRelation) {
			return;
		}

		DataTable table = masterResolver.getHostTable();
		DataNewDebug.assertNotNull(table, String.format("主表%s不存在", masterResolver.getTableName()), this);
		for (DataRow row : table.getRows()) {
			// The filter is a Juel expression evaluated with the master resolver's source bound as
			// "source"; with no filter the text is empty.
			String filterSql = this.getFilterSql() == null ? "" : JuelExpression.execute(this.getFilterSql(),new JuelContext("source",masterResolver.getSource()));
			// A top of 0 means no limit and uses the plain select methods; any other value goes
			// through selectTopRows.
			if (this.getTop() == 0){
				if (detailFields.length==1){// 构造select方法
					if (manyToMany==null){
						// Example: with masterFields {ID}, detailFields {MasterId} and a master
						// row whose ID is 5, this selects the detail rows whose MasterId equals 5,
						// filtered and ordered as configured.
						detailResolver.selectWithParam(filterSql, this.getOrderBy(), detailFields[0], row.getItem(masterFields[0]));
					}
					else {
						IParamBuilder container = getDetailParamBuilder(detailResolver, row, filterSql);
						detailResolver.select(container, this.getOrderBy());
					}
				}
				else{
					if(manyToMany==null){
						// Values are gathered in masterFields order so each lines up with the
						// detailFields entry at the same position.
						Object[] masterValues = new Object[masterFields.length];
						for (int i = 0; i < masterFields.length; i++){
							masterValues[i]=row.getItem(masterFields[i]);
						}
						detailResolver.selectWithParams(filterSql, this.getOrderBy(), detailFields,masterValues);
					}
					else
					{
						throwErrorManyToManyMode();
					}
				}
			}
			else{// 构造selectTop方法
				if (manyToMany==null){ //一对一模式
					// Collects this row's value for every master field in order, and
					// createParamBuilder pairs them with detailFields in one builder.
					Object[] values = Iterables.toArray(Iterables.transform(Arrays.asList(masterFields),new Function<String, Object>() {
						@Override
						public Object apply( String input) {
							return row.getItem(input);
						}
					}), Object.class);
					IParamBuilder builder = detailResolver.createParamBuilder(filterSql, detailFields, values);
					detailResolver.selectTopRows(this.getTop(), builder, this.getOrderBy());
				}
				else{// 多对多模式
					if (detailFields.length==1){
						IParamBuilder container = getDetailParamBuilder(detailResolver, row, filterSql);
						detailResolver.selectTopRows(this.getTop(), container, this.getOrderBy());
					}
					else {
						throwErrorManyToManyMode();
					}
				}
			}
		}
	}


	/** 设置数据关联
	 * @param masterResolver 主表
	 * @param detailResolver 从表 */
	public final void setSimpleFieldValue(TableResolver masterResolver, TableResolver detailResolver)
	{
		DataNewDebug.assertArgumentNull(masterResolver, "masterResolver", this);
		DataNewDebug.assertArgumentNull(detailResolver, "detailResolver", this);
		this.masterResolver=masterResolver;
		this.detailResolver=detailResolver;

		// Master-side types copy master values into detail rows, so their listener sits on the
		// detail resolver; detail-side types do the reverse on the master resolver. OnlyFill
		// registers nothing.
		if (this.type == RelationType.MasterValue || this.type == RelationType.MasterRelation)
		{
			this.detailResolver.addUpdatingRowListener(new UpdatingRowListener() {
				@Override
				public void updatingRow(UpdatingEventArgs e) {
					setSimpleDetailFieldValue(detailResolver, e);
				}
			});
		}
		else if (this.type == RelationType.DetailValue || this.type == RelationType.DetailRelation)
		{
			this.masterResolver.addUpdatingRowListener(new UpdatingRowListener() {
				@Override
				public void updatingRow(UpdatingEventArgs e) {
					setSimpleMasterFieldValue(masterResolver, e);
				}
			});
		}
	}

	/**
	 * On insert or update of a detail row, copies the linked values from the first row of the
	 * master host table, which must therefore exist; for example, master ID 5 is written into the
	 * detail row's MasterId. Other statuses are ignored, and sender is unused.
	 */
	private void setSimpleDetailFieldValue(Object sender,UpdatingEventArgs e){
		switch (e.getStatus()){
			case Insert:
			case Update:
				DataRow masterRow = this.masterResolver.getHostTable().getRows().getItem(0);
				if (detailFields.length==1)
				{
					e.getRow().setItem(detailFields[0], masterRow.getItem(masterFields[0]));
				}
				else
				{
					for (int i = 0; i < masterFields.length; i++)
					{
						e.getRow().setItem(detailFields[i], masterRow.getItem(masterFields[i]));
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Mirror of setSimpleDetailFieldValue: takes values from the first row of the detail host
	 * table and writes them into the master row being inserted or updated.
	 */
	private void setSimpleMasterFieldValue( Object sender, UpdatingEventArgs e)
	{
		switch (e.getStatus())
		{
			case Insert:
			case Update:
				DataRow detailRow = this.detailResolver.getHostTable().getRows().getItem(0);
				if (detailFields.length == 1)
				{
					e.getRow().setItem(masterFields[0], detailRow.getItem(detailFields[0]));
				}
				else
				{
					for (int i = 0; i < masterFields.length; i++)
					{
						e.getRow().setItem(masterFields[i], detailRow.getItem(detailFields[i]));
					}
				}
				break;
			default:
				break;
		}
	}

	/** 构造明细表查询的查询参数
	 * @param masterResolver 主表
	 * @param detailResolver 从表
	 * @param input 查询主表用的参数
	 * @return 从表参数 */
	public final IParamBuilder createDetailParamBuilder(TableResolver masterResolver, TableResolver detailResolver,
			IInputData input)
	{
		DataNewDebug.assertNotNull(masterResolver, "masterResolver", this);
		DataNewDebug.assertNotNull(detailResolver, "detailResolver", this);
		DataNewDebug.assertNotNull(input, "input", this);

		// Collects the nick names of the master's key fields in their declared order.
		String[] keyArray = Iterables.toArray(Iterables.transform(Arrays.asList(masterResolver.getKeyFieldArray()),
				new Function<IFieldInfo, String>() {
					@Override
					public String apply(IFieldInfo input) {
						return input.getNickName();
					}
				}), String.class);
		// If the master key fields equal the relation fields in the same order, values are read
		// straight from the query input and the master table is never queried. A different order
		// or any extra field takes the else branch.
		if (Arrays.equals(keyArray, masterFields))
		{// 如果主表的键同时是关联字段
			if (detailFields.length == 1)
			{
				if (this.manyToMany == null)
				{
					// The input's query string maps a field name to its value; here it supplies
					// the value of the single master field.
					return ParamBuilder.createEqualSql(detailResolver.getContext(), detailResolver.getFieldInfo(detailFields[0]), input.getQueryString().apply(masterFields[0]));
				}
				else
				{
					return getManyToManyParamBuilder(detailResolver, input.getQueryString().apply(masterFields[0]));
				}
			}
			else
			{
				if (this.manyToMany == null)
				{
					IParamBuilder[] builders = new IParamBuilder[detailFields.length];
					for (int i = 0; i < detailFields.length; i++)
					{
						builders[i] = ParamBuilder.createEqualSql(detailResolver.getContext(),
								detailResolver.getFieldInfo(detailFields[i]), input.getQueryString().apply(masterFields[i]));
					}

					// Each detail field gets its own equality condition, and createParamBuilder
					// combines them.
					return ParamBuilder.createParamBuilder(builders);
				}
				else
				{
					return throwErrorManyToManyMode();
				}
			}
		}
		else
		{
			// Otherwise the master row is looked up with the same input, and the relation values
			// are read from that row.
			DataRow row = masterResolver.query(input.getQueryString());
			if (detailFields.length == 1){
				if (this.manyToMany == null){
					return ParamBuilder.createEqualSql(detailResolver.getContext(), detailResolver.getFieldInfo(detailFields[0]),
							row.getItem(masterFields[0]));
				}else{
					return getManyToManyParamBuilder(detailResolver, row.getItem(masterFields[0]));
				}
			}else{
				if (this.manyToMany == null){
					IParamBuilder[] builders = new IParamBuilder[detailFields.length];
					for (int i = 0; i < detailFields.length; i++){
						builders[i] = ParamBuilder.createEqualSql(detailResolver.getContext(),
								detailResolver.getFieldInfo(detailFields[i]), row.getItem(masterFields[i]));
					}
					return ParamBuilder.createParamBuilder(builders);
				}else{
					return throwErrorManyToManyMode();
				}
			}
		}
	}
}
