/*
 * List data source that adds aggregate rows to a filtered list. After the parent fills the list,
 * it can add a "_Total" table and a "_SubTotal" table. "_Total" comes from one SQL aggregate query
 * over the list table, run with the list's condition. "_SubTotal" is computed in memory from the
 * rows already filled into the fill table. The constructor fixes the calc mode, the subtotal flag
 * and the stat field list from config. filledListTables uses isCalTotalData to decide per page
 * whether totals run. doAction sends list requests to doListAction and everything else to
 * doOtherAction, which returns page, sort and auto-query information without querying.
 */
package com.valrerio.creater.data.source;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.IterKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.CountInfo;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataColumnCollection;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetObjectUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.FilledListEventArgs;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ListSortInfo;
import com.valrerio.creater.data.MetaDataTableResolver;
import com.valrerio.creater.data.ParamBuilderContainer;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.source.config.IStatListDbConfig;
import com.valrerio.creater.data.source.config.StatFieldConfigItem;
import com.valrerio.creater.decoder.JuelDataRow;
import com.valrerio.creater.metadata.FieldSearchMethod;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoEx;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.OutputData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.stream.StreamSupport;

/**
 * 基于临时表的列表数据源
 */
public class DbStatTempListSource extends DbListSource {
    /**
     * 统计时使用的统计表表名
     */
    public static final String STAT_TABLE_NAME = "_StatData";
    /**
     * 数据统计模式变量
     */
    private StatCalcMode calcMode;
    /**
     * 是否使用小计
     */
    private boolean useSubTotal;
    /**
     * 统计字段列表
     */
    private ArrayList<StatFieldConfigItem> statField;

    /**
     * The Constructor.
     */
    public DbStatTempListSource() {
    }

    /**
     * The Constructor.
     *
     * @param config the config
     */
    public DbStatTempListSource(IStatListDbConfig config) {
        // The parent is configured first; the stat settings below are read from the same config
        // object.
        super(config);
        // A missing stat section or field list falls back to no totals, no subtotal and an empty
        // list. Later loops over getStatFields then do nothing, and getStatSql returns null for an
        // empty list.
        if (config.getStat() == null || config.getStat().getStatFields() == null) {
            calcMode = StatCalcMode.None;
            useSubTotal = false;
            statField = new ArrayList<>(0);
        } else {
            calcMode = config.getStat().getCalcMode();
            useSubTotal = config.getStat().isUseSubTotal();
            statField = config.getStat().getStatFields();
        }

    }

    /**
     * Computes one statistic over the in-memory rows of a table and returns it as a string.
     * Example for values 4, null, 8: Sum gives 12, Avg gives 12/2 = 6, Avg_Null gives 12/3 =
     * 4.00000000.
     */
    private static String calSubTotalValue(DataTable mainTableData, String nickName, StatMethod method) {
        BigDecimal res = null;
        // Cnt_Null counts every row, nulls included, so it needs no column lookup.
        if (method == StatMethod.Cnt_Null) {
            return String.valueOf(mainTableData.getRows().size());
        }
        DataColumn dataColumn = mainTableData.getColumns().getItem(nickName);
        if (dataColumn == null) {
            // A column absent from the table yields "0" for every method except Cnt_Null.
            return "0";
        }
        int count = 0;
        boolean isDate = MetaDataUtil.isDate(dataColumn.getDataType());
        for (int i = 0; i < mainTableData.getRows().size(); i++) {
            DataRow rowData = mainTableData.getRows().getItem(i);
            Object item = rowData.getItem(nickName);
            // Items ObjectKit treats as null are skipped and do not count toward Cnt or the Avg
            // divisor.
            if (ObjectKit.isNull(item)) {
                continue;
            }
            // The count is taken before conversion, so a non-null item that converts to null still
            // counts for Cnt and as Avg's divisor.
            count++;
            if (method == StatMethod.Cnt) {
                continue;
            }
            BigDecimal value;
            // Dates become epoch milliseconds so Max, Min and Sum can compare and add them as
            // numbers.
            if (item instanceof Date) {
                value = BigDecimal.valueOf(((Date) item).getTime());
            } else {
                value = (BigDecimal) ObjectUtil.value(item, BigDecimal.class);
            }
            if (value == null) {
                continue;
            }
            // The first usable value seeds the result for every method, so Max and Min compare
            // from a real value rather than from zero.
            if (res == null) {
                res = value;
            } else {
                switch (method) {
                    case Sum:
                    case Avg:
                    case Avg_Null:
                        res = res.add(value);
                        break;
                    case Max:
                        if (res.compareTo(value) < 0) {
                            res = value;
                        }

                        break;
                    case Min:
                        if (res.compareTo(value) > 0) {
                            res = value;
                        }

                        break;
                    default:
                        break;
                }
            }
        }
        // Cnt returns the number of non-null items, ignoring the values themselves.
        if (method == StatMethod.Cnt) {
            return String.valueOf(count);
        }
        // With no usable value the result is zero; a date column then formats epoch zero.
        if (res == null) {
            res = BigDecimal.ZERO;
        }
        // 非零合计说明至少有一个有效值，除数不会为 0
        if (res.signum() != 0 && (method == StatMethod.Avg || method == StatMethod.Avg_Null)) {
            // Scale 8 with rounding mode 4 (BigDecimal.ROUND_HALF_UP). Avg divides by the non-null
            // count and Avg_Null by all rows in the table. A zero sum skips division and stays 0.
            res = method == StatMethod.Avg
                    ? res.divide(BigDecimal.valueOf(count), 8,
                            4)
                    : res.divide(BigDecimal.valueOf(
                            mainTableData.getRows().size()), 8, 4);
        }

        // Date columns turn the millisecond result back into a date string; longValue drops any
        // fraction an average produced.
        if (isDate) {
            return DateKit.formatDateTime(new Date(res.longValue()));
        } else {
            return res.toString();
        }

    }

    /**
     * 判断是否计算数据
     *
     * @param calcMode 计算模式
     * @param e        参数
     * @return boolean boolean
     */
    public static boolean isCalTotalData(StatCalcMode calcMode, FilledListEventArgs e) {
        // PerPage computes on every page. First computes only on page number 0, so page numbers
        // are zero-based. Last computes once this page reaches the final row. Example: page size
        // 20, 55 rows: page 2 gives 20*3 = 60 >= 55, true; page 1 gives 40 < 55, false. Any other
        // mode gives false.
        if (calcMode == StatCalcMode.PerPage) {
            return true;
        }
        if (calcMode == StatCalcMode.First && e.getPageNumber() == 0) {
            return true;
        }
        return calcMode == StatCalcMode.Last && (e.getPageSize() * (e.getPageNumber() + 1)) >= e.getCount();
    }

    /**
     * 计算总合计数据
     *
     * @param e             the e
     * @param statField     统计字段
     * @param dataSet       the data set
     * @param context       the context
     * @param mainResolver  the main resolver
     * @param fillTableName the fill table name
     */
    public static DataTable calTotalData(FilledListEventArgs e, List<StatFieldConfigItem> statField, DataSet dataSet,
                                  DbContext context, TableResolver mainResolver, String fillTableName) {
        // Delegates with the event's condition so totals are filtered like the list itself.
        return calTotalData(e.getCondition(), statField, dataSet,
                context, mainResolver, fillTableName);
    }

    /**
     * 计算总合计数据
     *
     * @param condition     the condition
     * @param statField     统计字段
     * @param dataSet       the data set
     * @param context       the context
     * @param mainResolver  the main resolver
     * @param fillTableName the fill table name
     */
    public static DataTable calTotalData(IParamBuilder condition, List<StatFieldConfigItem> statField, DataSet dataSet,
            DbContext context, TableResolver mainResolver, final String fillTableName) {
        final String totalTable = "_Total";
        SqlSelector selector = new SqlSelector(context, dataSet);
        // Null SQL means no stat field resolved. No query runs, and the returned table is whatever
        // the data set already holds under "_Total".
        String statSql = getStatSql(statField, context, mainResolver, fillTableName);
        if (statSql != null) {
            // The aggregate has no paging, so totals cover every row matching the condition, not
            // only the current page.
            selector.select(totalTable, statSql, condition);
        }
        return dataSet.getTables().getItem(totalTable);
    }

    /**
     * Builds one row of aggregates aliased by nick name. Example: Sum on nick "Amount" mapped to
     * field AMT gives "SELECT Sum(AMT) Amount FROM T", with both names escaped by the context.
     */
    private static String getStatSql(List<StatFieldConfigItem> statFields, DbContext dbContext,
            TableResolver mainResolver, String tableName) {
        StringBuilder sql = new StringBuilder("SELECT ");
        // The length after "SELECT " is remembered so the method can detect that no aggregate was
        // appended.
        int startLength = sql.length();
        boolean appendBefore = false;
        for (int i = 0; i < statFields.size(); i++) {
            StatFieldConfigItem field = statFields.get(i);
            String nickName = field.getNickName();
            IFieldInfo fieldInfo = mainResolver.getItem(nickName);
            // Nick names the resolver does not know are skipped, so config can list fields absent
            // from the table.
            if (fieldInfo == null) {
                continue;
            }
                String fieldName = dbContext.escapeName(fieldInfo.getFieldName());
            // A comma is written only once an earlier item has been appended.
            if (appendBefore) {
                sql.append(",");
            }
            final String temp = "%s(%s) %s";
            appendBefore = true;
            switch (field.getMethod()) {
                case Sum:
                    sql.append(String.format(temp, "Sum", fieldName, dbContext.escapeName(nickName)));
                    break;
                case Avg:
                    sql.append(String.format(temp, "Avg", fieldName, dbContext.escapeName(nickName)));
                    break;
                case Avg_Null:
                    // Avg_Null divides the sum by all rows, so nulls count as zeros in the
                    // average, unlike SQL Avg.
                    sql.append("Sum(").append(fieldName).append(")").append("/").append("Count(1)").append(" ")
                            .append(dbContext.escapeName(nickName));
                    break;
                case Max:
                    sql.append(String.format(temp, "Max", fieldName, dbContext.escapeName(nickName)));
                    break;
                case Min:
                    sql.append(String.format(temp, "Min", fieldName, dbContext.escapeName(nickName)));
                    break;
                case Cnt_Null:
                    // Cnt_Null counts all rows, while Cnt below counts only non-null values of the
                    // field.
                    sql.append(String.format(temp, "Count", "1", dbContext.escapeName(nickName)));
                    break;
                case Cnt:
                    sql.append(String.format(temp, "Count", fieldName, dbContext.escapeName(nickName)));
                    break;
                default:
                    appendBefore = false;
                    break;
            }
        }
        if (startLength == sql.length()) {
            return null;
        }
        // The table name is appended as passed; callers supply getTableName(context).
        sql.append(" FROM ").append(tableName);
        return sql.toString();
    }

    /**
     * 计算小计数据
     *
     * @param e             the e
     * @param dataSet       the data set
     * @param statFields    统计字段
     * @param fillTableName the fill table name
     */
    public static void calSubTotalData(FilledListEventArgs e, DataSet dataSet, List<StatFieldConfigItem> statFields,
            String fillTableName) {
        // Works on the rows already filled for the current page, so subtotals differ from totals
        // whenever the list is paged.
        DataTable mainTableData = dataSet.getTables().getItem(fillTableName);
        HashMap<String, String> resMap = new HashMap<>();
        for (StatFieldConfigItem field : statFields) {
            StatMethod method = field.getMethod();
            String nickName = field.getNickName();
            // Results are keyed by nick name; two stat fields with the same nick name keep only
            // the later result.
            resMap.put(nickName, calSubTotalValue(mainTableData, nickName, method));
        }
        dataSet.getTables().add(DataSetObjectUtil.createTable(resMap, "_SubTotal"));
    }

    @Override
    public void filledListTables(FilledListEventArgs e) {
        // The parent runs first so the fill table and the row count exist before any statistics
        // are taken.
        super.filledListTables(e);
        // An empty result adds neither "_Total" nor "_SubTotal".
        if (e.getCount() <= 0) {
            return;
        }
        // Totals query the underlying table with the list condition, whereas the subtotal below
        // reads only the filled page rows.
        if (isCalTotalData(getCalcMode(), e)) {
            calTotalData(e, getStatFields(), getDataSet(), getContext(), getMainResolver(),
                    getTableName(getContext()));
        }

        if (isUseSubTotal()) {
            // 需要小计
            calSubTotalData(e, getDataSet(), getStatFields(), getFillTableName());
        }
    }

    /**
     * Builds page info. A SQL COUNT runs only when the query string lacks a positive TotalCount,
     * or on a POST, and justForPageInfo is false. Otherwise page info is taken from the query
     * string's TotalCount and TotalPage, each defaulting to -1. The only caller passes true, so
     * that path never counts.
     */
    private CountInfo createStatPageInfo(IInputData input, int pageNumber, int pageSize,
                                         ParamBuilderContainer condition, boolean justForPageInfo) {
        int totalCount = (int) ObjectUtil.value(input.getQueryString().get("TotalCount"), int.class, -1);
        CountInfo pageInfo;
        if ((totalCount <= 0 || input.getMethod().isPost()) && !justForPageInfo) {
            int count = (int) ObjectUtil.value(DbUtil.executeScalar("SELECT COUNT(*) FROM "
                    + getTableName(getContext()), getContext(), condition), int.class);
            pageInfo = new CountInfo(count, pageNumber, pageSize, isSupportPage());
        } else {
            pageInfo = new CountInfo(totalCount, (int) ObjectUtil.value(input.getQueryString().get("TotalPage"), int.class, -1),
                    pageNumber, pageSize, isSupportPage());
        }
        return pageInfo;
    }

    /**
     * 处理查询信息
     *
     * @param table 条件数据表
     * @param input 输入数据
     */
    @Override
    protected void prepareConditionData(DataTable table, IInputData input) {
        // A missing condition table is created as "_QueryData" and registered in the data set so
        // later steps find it.
        if (table == null) {
            table = new DataTable("_QueryData");
            getDataSet().getTables().add(table);
        }
        // 对于 page action ,不需要进行查询
        int pageNumber = (int) ObjectUtil.value(input.getQueryString().get("Page"), int.class, -1);
        DataRow row = null;
        // An existing condition row is kept as is; defaults and decoding happen only for a new
        // row.
        if (table.getRows().size() > 0) {
            row = table.getRows().getItem(0);
        } else if (pageNumber == -1) {
            row = table.newRow();
            table.getRows().add(row);
            getMainResolver().setQueryDefaultValue(row);
            DataColumnCollection columns = table.getColumns();
            List<String> needDecodeFields = new LinkedList<>();
            // Without a MetaDataTableResolver no field is decoded and only default values are set.
            MetaDataTableResolver metaResolver = (MetaDataTableResolver) (getMainResolver() instanceof MetaDataTableResolver ?
                    getMainResolver() : null);
            if (metaResolver != null) {
                for (IFieldInfo fieldInfo : metaResolver.getCurrentSchemeEx().getExFields()) {
                    IFieldInfoEx info = (IFieldInfoEx) fieldInfo;
                    // A field is decoded only if it has a search strategy that is searchable, has
                    // a decoder, and uses a control that needs decoding.
                    if (info == null || info.getSearchStrategy() == null
                            || info.getSearchStrategy().getSearch() == FieldSearchMethod.False
                            || info.getSearchStrategy().getDecoder() == null
                            || !info.getSearchStrategy().getControl().needDecode()) {
                        continue;
                    }
                    needDecodeFields.add(info.getNickName());
                    // The value column is added only when the defaults step did not already create
                    // it.
                    if (columns.getItem(info.getNickName()) == null) {
                        columns.add(info.getNickName(), info.getDataType());
                    }
                }
            }
            if (!needDecodeFields.isEmpty()) {
                for (String fieldName : needDecodeFields) {
                    // Each decoded field gets a "_Name" column for the display text and an
                    // "_Error" column; this method writes only "_Name".
                    columns.add(fieldName + "_Name");
                    columns.add(fieldName + "_Error");
                }

                // At this point the table holds exactly the one default row added above.
                for (DataRow dataRow : table.getRows()) {
                    JuelDataRow juelRow = new JuelDataRow(dataRow, metaResolver);
                    for (String fieldName : needDecodeFields) {
                        String value = juelRow.getSearchDecoderValue(fieldName);
                        // A null decode result leaves "_Name" unset.
                        if (value != null) {
                            dataRow.setItem(fieldName + "_Name", value);
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取calcMode
     *
     * @return calcMode calc mode
     */
    public StatCalcMode getCalcMode() {
        return calcMode;
    }

    // =======统计变量

    /**
     * 获取统计字段
     *
     * @return statFields stat fields
     */
    public final ArrayList<StatFieldConfigItem> getStatFields() {
        // Returns the instance's own list, so changes by callers affect later totals and
        // subtotals.
        return statField;
    }

    /**
     * 获取useSubTotal
     *
     * @return useSubTotal use sub total
     */
    public boolean isUseSubTotal() {
        return useSubTotal;
    }

    /**
     * Answers requests that are not list queries. It returns the Count and Sort tables, list
     * operators and a "_StatData" row telling the client whether to query automatically.
     */
    public void doOtherAction(IInputData input) {
        // A missing Page parameter gives -1, which later selects the auto-query branches.
        int pageNumber = (int) ObjectUtil.value(input.getQueryString().get("Page"), int.class, -1);
        int pageSize = (int) ObjectUtil.value(input.getQueryString().get("PageSize"), int.class, this.getPageSize());
        // A page size of 0 falls back to the current user's page size.
        if (pageSize == 0) {
            pageSize = BaseApplication.getBase().getBaseVariable().getUserInfo().getPageSize();
        }
        ParamBuilderContainer condition = new ParamBuilderContainer();
        // sort
        ListSortInfo listInfo = new ListSortInfo(input);
        this.setGetListInfo(input, condition, listInfo);
        // Passing true skips the COUNT query, so counts come only from TotalCount and TotalPage in
        // the query string.
        CountInfo pageInfo = createStatPageInfo(input, pageNumber, pageSize, condition, true);
        ((MetaDataTableResolver) this.getMainResolver()).fillCodeTable(input.getStyle());
        // 填充操作权限
        IOperateRight operateRight = null;
        createListOperators(input, operateRight);

        // 设置返回信息
        this.getDataSet().getTables().add(DataSetObjectUtil.createTable(IterKit.convert(pageInfo), "Count"));
        this.getDataSet().getTables().add(DataSetObjectUtil.createTable(IterKit.convert(listInfo), "Sort"));
        DataTable table = this.getDataSet().getTables().add(STAT_TABLE_NAME);
        table.getColumns().add("AutoQuery");
        DataRow row = table.newRow();
        // With a Page parameter AutoQuery is False. Otherwise it is Ignore when the scheme has
        // searchable fields and True when it has none.
        if (-1 != pageNumber) {
            row.setItem("AutoQuery", AutoQueryType.False);
        }else if(hasQuery()){
            row.setItem("AutoQuery", AutoQueryType.Ignore);
        } else {
            row.setItem("AutoQuery", AutoQueryType.True);
        }
        table.getRows().add(row);
    }

    /**
     * True when any extended field is searchable (True or Only); a field without a search strategy
     * counts as not searchable.
     */
    private boolean hasQuery(){
        ITableSchemeEx scEx =((MetaDataTableResolver)this.getMainResolver()).getCurrentSchemeEx();
        return StreamSupport.stream(scEx.getExFields().spliterator(), false).anyMatch(input -> {
            assert input != null;
            FieldSearchMethod search = input.getSearchStrategy() == null ? FieldSearchMethod.False : input.getSearchStrategy().getSearch();
            return search == FieldSearchMethod.True || search == FieldSearchMethod.Only;
        });
    }

    /**
     * 执行列表的作
     *
     * @param input IInputData对象
     * @return OutputData对象 output data
     */
    @Override
    public OutputData doAction(IInputData input) {
        input.getStyle().supportCheck(new PageStyle[]{PageStyle.List});
        // Any POST lists data unless GetData equals "PageInfo" in any case. GET lists only when
        // GetData is exactly "Page". Example: GET without GetData goes to doOtherAction, and POST
        // with GetData=pageinfo also goes to doOtherAction.
        boolean searchData = !StringKit.equalsIgnoreCase("PageInfo", input.getQueryString().get("GetData")) && input.getMethod().isPost();
        if (searchData){
            doListAction(input);
        }else if ("Page".equals(input.getQueryString().get("GetData"))) {
            doListAction(input);
        }else {
            doOtherAction(input);
        }
        // The data set is registered with the caller before it is wrapped in the output.
        input.getCallerInfo().addInfo(getDataSet());
        return OutputData.create(getDataSet());
    }
    /**
     * Values written into the AutoQuery column of the "_StatData" table.
     */
    private enum AutoQueryType{
        True,False,Ignore;
    }
}
