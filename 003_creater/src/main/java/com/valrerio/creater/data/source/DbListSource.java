/*
 * Serves list page data: it collects SQL conditions (fake-delete filter, custom hook, data rights,
 * configured filter SQL, selected tab sheet, and the query from the query string or posted
 * object), counts matching rows, reads one page, and adds helper tables such as TabSheet,
 * ListOperator, Count, Sort, RowOperator and _QueryData to the data set. doAction is the entry
 * point: it checks the page style, flags Excel export, then doListAction reads paging parameters
 * and calls fillListDataSet. listFields is shared state, set by onSetMainResolver or
 * onReadMetaData and read by parseSortParams and the Excel export. Registered list listeners are
 * told through filledListTables once filling ends, including the early exit when no rows match.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.creater.data.CountInfo;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.DataSetObjectUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.FilledListEventArgs;
import com.valrerio.creater.data.IListListener;
import com.valrerio.creater.data.IListListenerHandler;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ISimpleAdapter;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.ListSortInfo;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.ParamBuilderContainer;
import com.valrerio.creater.data.QueryConditionObject;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.impl.ListEventMulticaster;
import com.valrerio.creater.data.impl.QueryCondition;
import com.valrerio.creater.data.source.config.IListDbConfig;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.ListDataRightEventArgs;
import com.valrerio.creater.right.OperateRightEventArgs;
import com.valrerio.creater.right.Operator;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.OperatorPosition;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;
import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Ordering;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 标准列表页数据源
 */
public class DbListSource extends BaseSingleDbMetaDataSource implements
		IListListener, IListListenerHandler {

	/** 查询数据表名 */
	public static final String QUERY_TABLE_NAME = "_QueryData";

	/**
	 * Leaves every setting at its Java default, so pageSize is 0, sortQuery is false and
	 * tabSheets, operators and filterSql are null until a subclass calls the protected setters.
	 */
	protected DbListSource() {
	}

	/**
	 * 使用数据源配置初始化
	 * 
	 * @param config
	 *            数据源配置
	 */
	public DbListSource(IListDbConfig config) {
		// Tab sheets and operators are built only when the config supplies them; otherwise the
		// fields stay null, and fillListDataSet and createListOperators check for null before
		// using them.
		super(config);
		this.pageSize = config.getPageSize();
		this.orderBy = config.getOrderBy();
		this.sortQuery = config.getSortQuery();
		if (config.getTabSheets() != null) {
			this.tabSheets = config.getTabSheets().createTabSheet(this,
					getMainResolver());
		}
		if (config.getOperators() != null) {
			this.operators = (IOperatorsConfig) config.getOperators()
					.createObject();
		}
		this.filterSql = config.getFilterSql();
	}

	/**
	 * Combined listener chain that filledListTables forwards to; it is null while no listener is
	 * registered, which filledListTables checks.
	 */
	private IListListener listListener;

	/**
	 * 添加{@link IListListener}侦听器
	 * 
	 * @param listener
	 *            侦听器
	 */
	@Override
	public final void addListListener(IListListener listener) {
		// The multicaster folds the current chain and the new listener into a single reference, so
		// filledListTables needs only one call.
		listListener = ListEventMulticaster.add(listListener, listener);
	}

	/**
	 * 移除{@link IListListener}侦听器
	 * 
	 * @param listener
	 *            侦听器
	 */
	@Override
	public final void removeListListener(IListListener listener) {
		listListener = ListEventMulticaster.remove(listListener, listener);
	}

	private int pageSize;

	/** 页大小 */
	public final int getPageSize() {
		return pageSize;
	}

	private String orderBy;

	/** 排序字句 */
	public final String getOrderBy() {
		return orderBy;
	}

	private JuelConfigItem filterSql;

	/** 过滤语句 */
	public final JuelConfigItem getFilterSql() {
		return filterSql;
	}

	private RegNameList<ListTabSheet> tabSheets;

	/** 标签页列表 */
	public final RegNameList<ListTabSheet> getTabSheets() {
		return tabSheets;
	}

	private boolean sortQuery;

	/** 快速查询是否可以排序 */
	public final boolean isSortQuery() {
		return sortQuery;
	}

	private IOperatorsConfig operators;

	/** 操作列表 */
	public final IOperatorsConfig getOperators() {
		return operators;
	}

	/**
	 * Set to true in doAction only when the request's source module creator is "excel" and
	 * listFields is known.
	 */
	private boolean onExcelExport;

	/** 是否为Excel导出（经excel模块请求） */
	public final boolean isOnExcelExport() {
		return onExcelExport;
	}

	private List<String> exportFieldList;

	/** Excel导出的字段昵称列表，即列表显示字段 */
	public final List<String> getExportFieldList() {
		return exportFieldList;
	}

	/** 是否支持分页，列表数据源按页读取数据 */
	public boolean isSupportPage() {
		return true;
	}

	/**
	 * 获取查询使用的表名（已转义）
	 * 
	 * @param dbContext
	 *            数据库上下文
	 * @return 表名
	 */
	protected String getTableName(DbContext dbContext) {
		// The escaped name is used both in the COUNT query of createPageInfo and in the list SQL
		// built by fillListTable.
		return dbContext.escapeName(getMainResolver().getTableName());
	}

	/** 页大小 */
	protected final void setPageSize(int value) {
		pageSize = value;
	}

	/** 排序字句 */
	protected final void setOrderBy(String value) {
		orderBy = value;
	}

	/** 过滤语句 */
	protected final void setFilterSql(JuelConfigItem value) {
		filterSql = value;
	}

	/** 标签页列表 */
	protected final void setTabSheets(RegNameList<ListTabSheet> value) {
		tabSheets = value;
	}

	/** 快速查询是否可以排序 */
	protected final void setSortQuery(boolean value) {
		sortQuery = value;
	}

	/** 操作列表 */
	protected final void setOperators(IOperatorsConfig value) {
		operators = value;
	}

	/**
	 * 获取主填充表名称
	 * 
	 * @return 主填充表名称
	 */
	protected final String getFillTableName() {
		// The table alias is the name of the data table that the list rows are filled into;
		// createRowOperators looks the rows up by this name.
		return getMainResolver().getTableAlias();
	}

	@Override
	protected final boolean testPageStyleForMetaData(IPageStyle style) {
		// Accepts metadata only for the List page style.
		return MetaDataUtil.equals(style, PageStyleClass
				.fromPageStyle(PageStyle.List));
	}

	/**
	 * Visible list columns in display order; the Sort query parameter is an index into this list.
	 */
	private List<IFieldInfo> listFields;

	/**
	 * The "Tab" query value picks a sheet by name; an empty value or an unknown name falls back to
	 * the first sheet, so the caller must make sure the list is not empty.
	 */
	private ListTabSheet getSelectTabSheet(IInputData input) {
		String tab = (String) input.getQueryString().get("Tab");
		if (Strings.isNullOrEmpty(tab)) {
			return Iterables.get(tabSheets, 0);
		}
		ListTabSheet result = tabSheets.getItem(tab);
		return result == null ? Iterables.get(tabSheets, 0) : result;
	}

	/**
	 * Builds the ListOperator table from Global-position operators and returns the right object it
	 * created, replacing the argument. With no right object every global operator is listed; with
	 * one, only operators whose id is in the returned rights. The transform is a lazy Guava view,
	 * so Operator objects are created only when createTable iterates it.
	 */
	protected IOperateRight createListOperators(IInputData input,
			IOperateRight operateRight) {
		if (this.operators != null) {
			Iterable<Operator> listOpertors = null;
			operateRight = (IOperateRight) operators.getRight().createObject();
			final DbListSource source = this;
			if (operateRight == null) {
				Iterable<OperatorConfig> allOperators = operators
						.getOperators();
				if (allOperators != null) {
					listOpertors = Iterables
							.transform(
									Iterables
											.filter(
													allOperators,
													new Predicate<OperatorConfig>() {
														@Override
														public boolean apply(
																OperatorConfig input) {
															if (input
																	.getPosition() == OperatorPosition.Global) {
																return true;
															}
															return false;
														}
													}),
									new Function<OperatorConfig, Operator>() {
										@Override
										public Operator apply(
												OperatorConfig config) {
											return new Operator(config, source,
													input,
													getMainResolver()
															.getKeyFieldArray(),
													OperatorUtil.getSendFieldMapExpression(getMainResolver()));
										}
									});
				}
			} else {
				// Rights are asked once for the whole list, with a value provider on a null row
				// rather than any data row.
				Iterable<String> rights = operateRight.getOperator(
						new OperateRightEventArgs(input,
								new DataRowFieldValueProvider(null,
										getDataSet()), operators.getOperators()));
				Iterable<OperatorConfig> allOpertors = operators
						.getOperators();
				// When the right object returns null, listOpertors stays null and no ListOperator
				// table is added.
				if (rights != null && allOpertors != null) {
					listOpertors = Iterables
							.transform(
									Iterables
											.filter(
													allOpertors,
													new Predicate<OperatorConfig>() {
														@Override
														public boolean apply(OperatorConfig input) {
															if (Iterables.contains(rights, input.getId())
																	&& input.getPosition() == OperatorPosition.Global) {
																return true;
															}
															return false;
														}
													}),
									new Function<OperatorConfig, Operator>() {
										@Override
										public Operator apply(
												OperatorConfig config) {
											return new Operator(config, source,
													input,
													getMainResolver()
															.getKeyFieldArray(),
													OperatorUtil.getSendFieldMapExpression(getMainResolver()));
										}
									});
				}
			}
			if (listOpertors != null) {
				DataTable table = (DataTable) DataSetObjectUtil.createTable(listOpertors,
						"ListOperator");
				if (table != null) {
					getDataSet().getTables().add(table);
				}
			}
		}
		return operateRight;
	}

	/**
	 * Adds a RowOperator table of Row-position operators and an _OPERATOR_RIGHT column on the fill
	 * table holding each row's allowed ids between pipes. For ids Edit and Delete the value is
	 * "|Edit|Delete|", so searching for "|Edit|" matches whole ids only. Without a right object
	 * every row gets all row operator ids; with one, each row is asked separately.
	 */
	private void createRowOperators(final IInputData input,
			IOperateRight operateRight, Iterable<OperatorConfig> allOperators) {

		final DbListSource source = this;
		// rowOperators is a lazy view that is iterated twice (by createTable and by the id
		// transform below), so Operator objects are built again on each pass.
		Iterable<Operator> rowOperators = Iterables.transform(Iterables.filter(
				allOperators, new Predicate<OperatorConfig>() {
					@Override
					public boolean apply(OperatorConfig input) {
						if (input.getPosition() == OperatorPosition.Row) {
							return true;
						}
						return false;
					}
				}), new Function<OperatorConfig, Operator>() {
			@Override
			public Operator apply(OperatorConfig config) {
				return new Operator(config, source, input, getMainResolver()
						.getKeyFieldArray(), OperatorUtil.getSendFieldMapExpression(getMainResolver()));
			}
		});
		DataTable operTable = (DataTable) DataSetObjectUtil.createTable(rowOperators, "RowOperator");
		// If no table was produced, the method returns before adding the right column.
		if (operTable == null) {
			return;
		}
		getDataSet().getTables().add(operTable);
		// In the per-row branch a row whose rights are null or empty gets no value in the column.
		String rightStr = "";
		if (operateRight == null) {
			Iterable<String> rowRights = Iterables.transform(rowOperators,
					new Function<Operator, String>() {
						@Override
						public String apply(Operator input) {
							return input.getId();
						}
					});
			rightStr = String.format("|%s|",
					Joiner.on("|").join(rowRights));
		}
		DataTable table = getDataSet().getTables()
				.getItem(getFillTableName());
		DataColumn operatorColumn = table.getColumns().add("_OPERATOR_RIGHT");
		for (DataRow row : table.getRows()) {
			if (operateRight == null) {
				row.setItem(operatorColumn, rightStr);
			} else {
				OperateRightEventArgs args = new OperateRightEventArgs(input,
						new DataRowFieldValueProvider(row, getDataSet()), allOperators);
				Iterable<String> rights = operateRight.getOperator(args);
				if (rights != null) {
					rightStr = Joiner.on("|").join(rights);
					if (!Strings.isNullOrEmpty(rightStr)) {
						row.setItem(operatorColumn, new StringBuilder().append("|").append(rightStr).append("|").toString());
					}
				}
			}
		}
	}

	/**
	 * For a GET request that carries a positive TotalCount, the client's TotalCount and TotalPage
	 * are reused and no query runs. Otherwise it runs SELECT COUNT(*) on the escaped table,
	 * passing the full condition container to executeScalar, so the count uses the same filters as
	 * the page query.
	 */
	private CountInfo createPageInfo(final IInputData input, final int pageNumber,
			final int pageSize, ParamBuilderContainer condition) {
		int totalCount = (Integer) ObjectUtil.value(input.getQueryString().get("TotalCount"), int.class);
		CountInfo pageInfo;
		if (totalCount > 0 && !input.getMethod().isPost()) {
			pageInfo = new CountInfo(
					totalCount,
					(Integer) ObjectUtil.value(input.getQueryString().get("TotalPage"), int.class),
					pageNumber, pageSize, isSupportPage());
		} else {
			int count = (Integer) ObjectUtil.value(
					DbUtil.executeScalar(new StringBuilder()
							.append("SELECT COUNT(*) FROM ")
							.append(getTableName(getContext())).toString(), getContext(),
							condition), int.class);
			pageInfo = new CountInfo(count, pageNumber, pageSize, isSupportPage());
		}
		return pageInfo;
	}

	/** 解析排序字段返回结果 */
	static class ParseSortParamsResult {
		/**
		 * 构造方法
		 * 
		 * @param orderby
		 *            orderby sql语句部分
		 * @param sort
		 *            排序字段索引
		 * @param order
		 *            顺逆序方式
		 */
		public ParseSortParamsResult(String orderby, int sort, String order) {
			this.orderby = orderby;
			this.sort = sort;
			this.order = order;
		}

		private String orderby;

		/** orderby sql语句部分 */
		public final String getOrderby() {
			return orderby;
		}

		/**
		 * Index into listFields, or -1 when no list column matches the sort.
		 */
		private int sort;

		/** 排序字段索引 */
		public final int getSort() {
			return sort;
		}

		private String order;

		/** 顺逆序方式 */
		public final String getOrder() {
			return order;
		}
	}

	/**
	 * With a Sort parameter and known listFields, it builds an ORDER BY from that column. For
	 * example, Sort=2 and Order=desc gives "ORDER BY <field 2> DESC". Otherwise it uses the
	 * configured orderBy and finds the first list field whose name occurs as a substring in the
	 * clause's first comma part. For "UPDATE_TIME DESC, ID" the part is "UPDATE_TIME DESC", and
	 * order becomes DESC.
	 */
	private ParseSortParamsResult parseSortParams(final IInputData input) {
		int sort = -1;
		String order = null;
		String orderby	;
		sort = (Integer) ObjectUtil.getDefaultValue((String) input.getQueryString().get("Sort"), int.class, -1);
		// When listFields is null the Sort parameter is ignored and the configured clause is used.
		if (sort != -1 && listFields != null) {
			// Any out-of-range index, negative or too large, is clamped to the first column
			// instead of failing; Sort=9 with 5 fields gives 0.
			if (sort < 0 || sort >= listFields.size()) {
				sort = 0;
			}
			order = (String) ObjectUtil.getDefaultValue((String) input.getQueryString().get("Order"), String.class, "");
			// Any value other than DESC, in any letter case, becomes ASC.
			order = "DESC".equalsIgnoreCase(order) ? "DESC" : "ASC";
			orderby = String.format("ORDER BY %s %s",
					listFields.get(sort).getFieldName(), order);
		} else {
			orderby = this.orderBy;
			if (!Strings.isNullOrEmpty(orderby) && listFields != null) {
				int comma = orderby.indexOf(",");
				String subOrder = comma >= 0 ? orderby.substring(0,
						comma) : orderby;
				sort = Iterables.indexOf(listFields,
						new Predicate<IFieldInfo>() {
							@Override
							public boolean apply(IFieldInfo input) {
								// Substring matching means a short field name contained in a
								// longer one can match first; the earliest field in list order
								// wins.
								if (subOrder.indexOf(input.getFieldName()) != -1) {
									return true;
								}
								return false;
							}
						});
				if (sort != -1) {
					if (subOrder.indexOf("DESC") != -1) {
						order = "DESC";
					}
				}
			}
		}
		return new ParseSortParamsResult(orderby, sort, order);
	}

	/**
	 * GET path: an optional Condition parameter is Java-unescaped, decoded into a QueryCondition,
	 * and its builder is added to the shared condition. Its query data is stored as the _QueryData
	 * table. Returns the ORDER BY text, or "" when none is configured.
	 */
	protected String setGetListInfo(IInputData input,
			ParamBuilderContainer condition, ListSortInfo listInfo) {
		String queryCon = null;
		ParseSortParamsResult result = parseSortParams(input);
		String orderby = result.getOrderby();
		if (orderby == null)
			orderby = "";
		int sort = result.getSort();
		String order = result.getOrder();
		queryCon = (String) input.getQueryString()
				.get("Condition");
		if (!Strings.isNullOrEmpty(queryCon)) {
			queryCon = StringEscapeUtils.unescapeJava(queryCon);
			QueryCondition queryCondition = QueryCondition
					.fromEncodeString(queryCon);
			condition.add(queryCondition.getBuilder());
			getDataSet().getTables().add(
					(DataTable) DataSetObjectUtil.createTable(queryCondition.getQueryData(),
							QUERY_TABLE_NAME));
		}
		// The hook is called whether or not a Condition was sent.
		prepareConditionData(getDataSet().getTables().getItem(QUERY_TABLE_NAME), input);
		listInfo.setSortField(sort);
		// A null order, meaning no sort was resolved, is recorded as ASC.
		listInfo.setOrder(!"DESC".equals(order) ? "ASC" : "DESC");
		listInfo.setSqlCon(queryCon);
		return orderby;
	}

	@SuppressWarnings("unused")
	protected void prepareConditionData(DataTable table, IInputData input) {
		
	}

	/**
	 * POST path: only a MetaDataTableResolver can turn the posted QueryConditionObject into a
	 * query builder, which is added to the condition and re-encoded into the sort info. Sorting is
	 * applied only when sortQuery is set; otherwise "" is returned, so there is no ORDER BY and
	 * the sort info keeps its defaults.
	 */
	private String setPostListInfo(IInputData input,
			ParamBuilderContainer condition, ListSortInfo listInfo) {
		MetaDataTableResolver metaResolver = getMainResolver() instanceof MetaDataTableResolver ? (MetaDataTableResolver) getMainResolver()
				: null;
		if (metaResolver != null) {
			QueryConditionObject conditionData = (QueryConditionObject) input
					.getPostObject();
			IParamBuilder builder = metaResolver.getQueryCondition(input.getStyle(), conditionData);
			if (builder != null) {
				QueryCondition queryCondition = new QueryCondition(
						conditionData.getCondition(), builder);
				condition.add(builder);
				listInfo.setSqlCon(queryCondition.toEncodeString());
			}
			// 同一个查询对象中提交的过滤条件（列表过滤）
			condition.add(metaResolver.getFilterCondition(input.getStyle(), conditionData));
		}
		if (sortQuery) {
			ParseSortParamsResult result = this.parseSortParams(input);
			String orderby = result.getOrderby();
			int sort = result.getSort();
			String order = result.getOrder();
			listInfo.setSortField(sort);
			listInfo.setOrder(!"DESC".equals(order) ? "ASC" : "DESC");
			if (orderby == null)
				orderby = "";
			return orderby;
		}
		return "";
	}

	@Override
	protected final void onSetMainResolver(TableResolver resolver) {
		AssertKit.notNull(resolver, "参数%s不能为null", "resolver");
		// The cast means any resolver that is not a MetaDataTableResolver fails here with
		// ClassCastException.
		listFields = ((MetaDataTableResolver) resolver).getListFieldInfos();
	}

	@Override
	protected final void onReadMetaData(TableResolver resolver,
			final IPageStyle style, ITableSchemeEx scheme) {
		// Keeps fields not hidden for the style, sorts them by their control order, and maps each
		// to its sort field. The result replaces any listFields set by onSetMainResolver.
		List<IFieldInfoEx> list = Lists.newArrayList(Iterables.filter(scheme
				.getExFields(), new Predicate<IFieldInfoEx>() {
			@Override
			public boolean apply(IFieldInfoEx input) {
				if (input.getControl().getControl(style) != ControlType.Hidden) {
					return true;
				}
				return false;
			}
		}));
		// Collections.sort is stable, so fields with equal order keep their scheme order.
		Collections.sort(list, new Ordering<IFieldInfoEx>() {
			@Override
			public int compare(IFieldInfoEx left, IFieldInfoEx right) {
				return Integer.valueOf(left.getControl().getOrder(style))
						.compareTo(right.getControl().getOrder(style));
			}
		});
		// Lists.transform gives a lazy view, so getSortField runs again on each access.
		listFields = Lists.transform(list, new Function<IFieldInfoEx, IFieldInfo>() {
			@Override
			public IFieldInfo apply(IFieldInfoEx input) {
				return MetaDataTableResolver.getSortField(input);
			}
		});
	}

	/**
	 * Reads Page, PageSize (defaulting to the configured page size) and Start from the query
	 * string before filling.
	 */
	protected final void doListAction(IInputData input) {
		int pageNumber = (Integer) ObjectUtil.value(input.getQueryString().get("Page"), int.class);
		int pageSize = (Integer) ObjectUtil.value(input.getQueryString().get("PageSize"), int.class, this.pageSize);
		// A page size of 0 from both the request and the config falls back to the current user's
		// page size.
		if (pageSize == 0) {
			pageSize = BaseApplication.getBase().getBaseVariable().getUserInfo()
					.getPageSize();
		}
		int start = (Integer) ObjectUtil.value(input.getQueryString().get("Start"), int.class);
		fillListDataSet(input, pageNumber, pageSize, start);
	}

	/**
	 * 创建自定义查询条件
	 * 
	 * @return 自定义查询条件
	 * @param input
	 *            输入
	 */
	@SuppressWarnings("unused")
	protected IParamBuilder createCustomCondition(IInputData input) {
		// The base hook adds no custom condition; subclasses override it.
		return null;
	}

	@Override
	public void filledListTables(FilledListEventArgs e) {
		if (listListener != null) {
			listListener.filledListTables(e);
		}
	}

	/**
	 * 获取数据权限加入到查询条件
	 * 
	 * @param input
	 *            输入
	 * @return 需要加入的查询条件
	 */
	@SuppressWarnings("unused")
	protected IParamBuilder getDataRight(IInputData input) {
		// Data rights apply only when data support is on and a data right is configured; the list
		// SQL is built from the context, the current user info and the main resolver.
		if (isSupportData() && getDataRight() != null) {
			ListDataRightEventArgs e = new ListDataRightEventArgs(getContext(),
					BaseApplication.getBase().getBaseVariable().getUserInfo(), this.getMainResolver());
			return getDataRight().getListSql(e);
		} else {
			return null;
		}
	}

	/**
	 * 填充列表页数据
	 */
	protected void fillListDataSet(final IInputData input, final int pageNumber,
			final int pageSize, final int start) {
		// The order matters: every filter is added to condition before counting, and the same
		// container later feeds the count, the WHERE text and the adapter.
		ParamBuilderContainer condition = new ParamBuilderContainer();

		condition.add(getMainResolver().createFakeDeleteBuilder());
		condition.add(createCustomCondition(input));
		condition.add(getDataRight(input));
		if (getFilterSql() != null) {
			// The filter SQL is evaluated as a JUEL expression with "this" bound to this source,
			// and the resulting text is added as raw SQL.
			String sql = (String) JuelExpression.execute(getFilterSql(), new JuelContext("this", this));
			condition.add(sql);
		}
		IOperateRight operateRight = null;
		// The sheet is marked selected before the TabSheet table is created, so the table carries
		// the selection.
		if (tabSheets != null && tabSheets.size() > 0) {
			ListTabSheet selectedTab = getSelectTabSheet(input);
			selectedTab.setSelected(true);
			condition.add(selectedTab.getParamBuilder());
			getDataSet().getTables().add(
					(DataTable) DataSetObjectUtil.createTable(this.getTabSheets(),
							"TabSheet"));
		}
		// Code tables and list operators are prepared only on the first GET load; requests with
		// GetData=Page and POST requests skip them.
		if (!"Page".equals(input.getQueryString().get(
				"GetData"))
				&& !input.getMethod().isPost()) {
			((MetaDataTableResolver) getMainResolver())
					.fillCodeTable(input.getStyle());
			operateRight = this.createListOperators(input, operateRight);
		}
		ListSortInfo listInfo = new ListSortInfo(input);
		String orderby = null;
		// The request method decides both how the query condition is read and where the ORDER BY
		// comes from.
		if (input.getMethod().isPost()) {
			orderby = this.setPostListInfo(input, condition, listInfo);
		} else {
			orderby = this.setGetListInfo(input, condition, listInfo);
		}
		CountInfo pageInfo = this.createPageInfo(input, pageNumber, pageSize,
				condition);
		getDataSet().getTables().add(
				(DataTable) DataSetObjectUtil.createTable(IterKit.convert(pageInfo),
						"Count"));
		getDataSet().getTables().add((DataTable) 
				DataSetObjectUtil.createTable(IterKit.convert(listInfo), "Sort"));
		// With no matching rows, listeners are still notified with the same arguments, but no list
		// rows or row operators are produced.
		if (pageInfo.getTotalCount() <= 0) {
			this.filledListTables(new FilledListEventArgs(input.getMethod().isPost(),
					pageNumber, pageSize, pageInfo.getTotalCount(), orderby,
					getMainResolver(), input.getPostObject(), condition));
			return;
		}
		// Worked example: PageSize 20, Page 2 and Start 0 give 40, and fillListTable asks for the
		// range 40 to 60, so Page counts the pages skipped.
		int recCount = pageSize * pageNumber + start;
		// The WHERE keyword is added only when the container holds conditions; an empty container
		// gives an unfiltered query.
		String whereSql = condition.isEmpty()?"":new StringBuilder().append("WHERE ").append(condition.getSql()).toString();
		IListSqlContext listContext = fillListTable(getMainResolver()
				.getListFields(), getTableName(getContext()),
				getMainResolver().getKeyFieldArray(), whereSql, orderby,
				recCount, pageSize);
		// The selector acts as the adapter that runs the list SQL with the condition's parameters;
		// setListData fills the page into the fill table.
		SqlSelector selector = new SqlSelector(getContext(), getDataSet());
		ISimpleAdapter adapter = selector;
		adapter.setSql(listContext.getListSql(), condition);
		getContext().getContextConfig().setListData(listContext, adapter,
				getDataSet(), recCount, pageSize, getFillTableName());
		((MetaDataTableResolver) getMainResolver()).addVirtualFields(input.getStyle());
		if (getOperators() != null) {
			// On paging and POST requests createListOperators was skipped, so the right object is
			// created here for the row operators.
			if (operateRight == null) {
				operateRight = (IOperateRight) getOperators().getRight()
						.createObject();
			}
			Iterable<OperatorConfig> allOperators = getOperators()
					.getOperators();
			if (allOperators != null) {
				createRowOperators(input, operateRight, allOperators);
			}
		}
		((MetaDataTableResolver) getMainResolver()).decode(input.getStyle());
		// Listeners receive the final page info and ORDER BY after decoding is done.
		this.filledListTables(new FilledListEventArgs(input.getMethod().isPost(),
				pageNumber, pageSize, pageInfo.getTotalCount(), orderby,
				getMainResolver(), input.getPostObject(), condition));
	}

	/**
	 * 填充列表页表
	 * 
	 * @param selectFields
	 *            要查询的字段部分
	 * @param tableName
	 *            表名（已转义）
	 * @param keyArray
	 *            主键数组
	 * @param whereSql
	 *            查询条件
	 * @param orderBy
	 *            排序字句
	 * @param start
	 *            开始记录数
	 * @param pageSize
	 *            页大小
	 * @return 生成上下文
	 */
	protected final IListSqlContext fillListTable(String selectFields,
			String tableName, IFieldInfo[] keyArray, String whereSql,
			String orderBy, int start, int pageSize) {
		// The end bound is start plus pageSize; for start 40 and pageSize 20 the range is 40 to
		// 60.
		return getContext().getContextConfig().getListSql(selectFields,
				tableName, keyArray,
				whereSql, orderBy, start, start + pageSize);
	}

	@Override
	public OutputData doAction(IInputData input) {
		// Only List-style pages are accepted; any other style fails the assertion before anything
		// is read.
		AssertKit.isTrue(input.getStyle().getStyle() == PageStyle.List,
				"当前支持页面类型为List，当前类型是%s", input.getStyle());
		// Excel export is flagged only when listFields is known, and nick names are copied in
		// display order; newArrayList makes a real list out of the lazy transform.
		if (input.getSourceInfo() != null && listFields != null
				&& "excel".equalsIgnoreCase(input.getSourceInfo().getModuleCreator())) {
			onExcelExport = true;
			exportFieldList = Lists.newArrayList(Lists.transform(listFields, IFieldInfo::getNickName));
		}
		doListAction(input);
		// The caller info gets the filled data set before it is wrapped as output.
		input.getCallerInfo().addInfo(getDataSet());
		return OutputData.create(getDataSet());
	}
}
