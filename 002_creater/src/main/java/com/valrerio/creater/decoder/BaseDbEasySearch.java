/*
 * Decodes codes to display items and searches rows for a database-backed easy-search decoder,
 * while subclasses run the actual row queries through fetchRow, fetchRows and getCacheKey. decode
 * passes through decodeInternal. decodeInternal first checks a per-instance map of earlier
 * results. It then either looks the code up by name, when the name and value fields coincide, or
 * goes through the shared decode cache and fetchRow. Searches build a condition with the
 * configured ISearch and fetch rows into one shared DataSet. They then make sure an '@Name' column
 * exists and wrap each row as a DataRowDecoderItem using the name and display expressions.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.IUserInfo;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.ITrace;
import com.valrerio.core.trace.TraceException;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataColumnCollection;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.IActiveData;
import com.valrerio.creater.data.IActivePartition;
import com.valrerio.creater.data.IDecodeCache;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.ParamBuilderContainer;
import com.valrerio.creater.data.internal.DecodeException;
import com.valrerio.creater.decoder.impl.ClassicSearch;
import com.valrerio.creater.decoder.impl.EqualsSearch;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.right.ListDataRightEventArgs;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lombok.AccessLevel;
import lombok.Getter;
import lombok.Setter;
import org.apache.commons.lang3.StringUtils;

public abstract class BaseDbEasySearch extends EasySearch implements IAntiDecoder {
    /**
     * Reused as the target of every fetch made by this instance; subclasses receive it in
     * fetchRow, fetchRows and getCacheKey.
     */
    private final DataSet dataSet = new DataSet("DataNew");
    /**
     * Per-instance memo of successful decodes keyed by code. It is only filled here, never
     * cleared. Codes that fall back to NoCodeItem are not stored, so they are looked up again on
     * the next call.
     */
    private final HashMap<String, IDecoderItem> values = new HashMap<>();
    //region 解码配置
    //region 搜索方式
    private ISearch search;
    private String nameExpression;
    /**
     * Compiled form of nameExpression, handed to every DataRowDecoderItem built here; it stays in
     * step with the text only through setNameExpression.
     */
    private DecoderNameExpression expression;
    /**
     * Stays null until setDisplayNameExpression receives a non-empty value; it is passed to each
     * item as the display expression.
     */
    private DecoderNameExpression displayExpression;
    private String displayNameExpression;
    @Getter @Setter(AccessLevel.PROTECTED)
    private JuelConfigItem filterSql;
    @Setter(AccessLevel.PROTECTED) @Getter
    private IDataRight dataRight;
    @Setter(AccessLevel.PROTECTED) @Getter
    private IActiveData activeData;
    @Getter @Setter
    private IActivePartition partition;
    /**
     * Raw sort clause; getOrderBy adds the 'ORDER BY ' prefix on demand and writes the result back
     * here.
     */
    private String orderBy;

    @Getter @Setter
    private String contextName;

    protected BaseDbEasySearch() {
        // The default name expression reads the '@Name' column, which ensureNameField provides on
        // search results by copying the name column under that label.
        setNameExpression("${row.getItem('@Name').toString()}");
    }

    /**
     * 安全的排序内容
     *
     * @return 排序字符串
     */
    public final String getOrderBy() {
        // Example: 'NAME DESC' becomes 'ORDER BY NAME DESC' and is stored back, so later calls
        // find the prefix already present. The check ignores leading blanks and letter case.
        if (!Strings.isNullOrEmpty(orderBy) && !orderBy.trim().toUpperCase().startsWith("ORDER BY")) {
            orderBy = "ORDER BY " + orderBy;
        }
        // Null or empty yields an empty string, so callers can append it without a null check.
        return StringUtils.defaultIfEmpty(orderBy, "");
    }

    protected final void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
        if (this.orderBy == null) {
            this.orderBy = "";
        }
    }

    public final String getDisplayNameExpression() {
        return displayNameExpression;
    }
    public final void setDisplayNameExpression(String value) {
        // Null or empty values are ignored, so this setter cannot clear the display expression.
        // Each accepted value rebuilds displayExpression.
        if (!Strings.isNullOrEmpty(value) && displayNameExpression != value) {
            displayNameExpression = value;
            displayExpression = new DecoderNameExpression(displayNameExpression);
        }
    }

    /**
     * 当前的Name表达式
     */
    public final String getNameExpression() {
        return nameExpression;
    }
    /**
     * 设置当前的Name表达式
     */
    public final void setNameExpression(String value) {
        // Same rule as the display setter: empty input keeps the current expression, and any other
        // value rebuilds the compiled expression.
        if (!Strings.isNullOrEmpty(value) && nameExpression != value) {
            nameExpression = value;
            expression = new DecoderNameExpression(nameExpression);
        }
    }

    /**
     * 获取当前的搜索方式
     */
    public final ISearch getSearchMethod() {
        // Lazy default, so subclasses that never configure a search method still get
        // ClassicSearch.
        if (search == null) {
            search = ClassicSearch.INSTANCE;
        }
        return search;
    }
    /**
     * 设置当前的搜索方式
     */
    public final void setSearchMethod(ISearch value) {
        if (search == value) {
            return;
        }
        search = value;
    }
    //endregion
    protected DbContext getContext(Object[] args) {
        // Takes a DbContext from the caller's arguments when one is there; otherwise context is
        // null here.
        DbContext context = ObjectUtil.queryObject(DbContext.class, args);
        if (!Strings.isNullOrEmpty(contextName)){
            String contextNameInQuery = context == null ? null : context.getContextConfig().getName();
            // A passed context is reused only when its config name equals contextName. With none
            // passed, contextNameInQuery is null and a new context named contextName is created.
            if (!contextName.equals(contextNameInQuery)) {
                context = DbContextUtil.createDbContext(contextName);
            }
        } else if (context == null) {
            // 与search一样，没有配置Context也没有传入DbContext时使用默认的数据库
            context = DbContextUtil.createDefault();
        }
        return context;
    }
    /**
     * 创建带权限和条件过滤条件的查询上下文信息
     *
     * @param context 数据库上下文数据
     * @param indexer 字段索引工厂
     * @return 权限过滤的条件
     */
    protected IParamBuilder createAdditionCondition(DbContext context, IFieldInfoIndexer indexer) {
        AssertKit.notNull(context);
        AssertKit.notNull(indexer);
        // Conditions are collected in a fixed order: partition, evaluated filter SQL, data right
        // for the current user, then the active-data filter.
        ParamBuilderContainer result = new ParamBuilderContainer();

        if (partition != null) {
            IParamBuilder builder = partition.createPartition(context, indexer);
            result.add(builder);
        }
        if (filterSql != null) {
            String sql =JuelExpression.execute(filterSql,new JuelContext("dbContext",context),new JuelContext("indexer",indexer));
            result.add(sql);
        }
        if (getDataRight() != null) {
            IUserInfo userInfo = BaseApplication.getBase().getBaseVariable().getUserInfo();
            IParamBuilder builder = getDataRight().getListSql(new ListDataRightEventArgs(context, userInfo, indexer));
            result.add(builder);
        }
        if (activeData != null) {
            IParamBuilder builder = activeData.createParamBuilder(context, indexer);
            result.add(builder);
        }
        // Returns null rather than an empty container when none of the four sources is configured.
        if (result.isEmpty()) {
            return null;
        }
        return result;
    }

    /**
     * Hook for reference-field conditions; the base class adds none and returns null.
     */
    protected IParamBuilder getRefParamBuilder(DbContext context, List<EasySearchRefField> refFields) {
        return null;
    }


    /**
     * Loads the single row for code, or null when none matches; decodeInternal then falls back to
     * a NoCodeItem.
     */
    protected abstract DataRow fetchRow(String code, DbContext context, DataSet dataSet);

    /**
     * Key under which createItem looks up and stores the decoded item in the shared decode cache.
     * It is computed twice on a miss, once for the lookup and once for the store.
     */
    protected abstract String getCacheKey(String code, DbContext context, DataSet dataSet);

    /**
     * Runs the query for sqlBuilder into dataSet, with topCount as the row bound. A null or empty
     * table makes search and searchByName return null.
     */
    protected abstract DataTable fetchRows(DbContext context, DataSet dataSet, IParamBuilder sqlBuilder, int topCount);

    @Override
    public Iterable<IDecoderItem> search(SearchField field, String text, List<EasySearchRefField> refFields) {
        // Value and DefaultValue both search the value field, and Pinyin falls back to the name
        // field when no pinyin field exists.
        IFieldInfo fieldName = null;
        switch (field) {
            case Value:
            case DefaultValue:
                fieldName = getValueField();
                break;
            case Name:
                fieldName = getNameField();
                break;
            case Pinyin:
                fieldName = getPinyinField() == null ? getNameField() : getPinyinField();
                break;
        }
        // Unlike getContext, this ignores the caller's context: it uses the configured
        // contextName, or else the default database.
        DbContext context = Strings.isNullOrEmpty(getContextName()) ? DbContextUtil.createDefault() : DbContextUtil.createDbContext(getContextName());
        IParamBuilder builder = getSearchMethod().search(this, field, context, fieldName, text);
        // Reference-field conditions are combined in only when refFields has entries.
        if (refFields != null && !refFields.isEmpty()) {
            IParamBuilder refBuilder = getRefParamBuilder(context, refFields);
            builder = ParamBuilder.createParamBuilder( builder, refBuilder);
        }
        DataTable table = fetchRows(context, dataSet, builder, getTopCount());
        // An empty result gives null, not an empty list.
        if (table== null || table.getRows().size() == 0) {
            return null;
        }
        ensureNameField(table);
        List<IDecoderItem> result = new ArrayList<>(table.getRows().size());
        DataColumnCollection columns = table.getColumns();
        IFieldInfo subNameField = getSubNameField();
        String subNameNickName = subNameField == null ? null : subNameField.getNickName();
        for(DataRow row : table.getRows()){
            // Each item reads its value from '@Value' and its name through the name expression,
            // which is why ensureNameField must run first.
            result.add(new DataRowDecoderItem(columns,row, "@Value", expression, subNameNickName,displayExpression));
        }

        return result;
    }

    @Override
    public IDecoderItem[] searchByName(String name, Object... args) {
        DbContext context = getContext(args);
        // Exact match on the name field; fetchRows is asked for at most two rows.
        IParamBuilder builder = ParamBuilder.createEqualSql(context, getNameField(), name);
        DataTable table = fetchRows(context, dataSet, builder, 2);
        if (table == null || table.getRows().size() == 0) {
            return null;
        }
        ensureNameField(table);
        IDecoderItem[] result = new IDecoderItem[table.getRows().size()];
        int index = 0;
        DataColumnCollection columns = table.getColumns();
        IFieldInfo subNameField = getSubNameField();
        String subNameNickName = subNameField == null ? null : subNameField.getNickName();
        for (DataRow row : table.getRows()) {
            result[index++] = new DataRowDecoderItem(columns, row, "@Value", expression,
                    subNameNickName,displayExpression);
        }
        return result;
    }

    protected void ensureNameField(DataTable table) {
        DataColumn nameColumn = null;
        // When the name and value fields coincide, the value column also serves as the name
        // column.
        if (isUnDecode()) {
            nameColumn = table.getColumns().getItem("@Value");
        } else {
            nameColumn = table.getColumns().getItem(getNameField().getNickName());
        }
        if (nameColumn == null) {
            throw new DataNewException("数据解码失败，无法获取对应名称字段", this);
        }
        // The copy is made only when the name field is not already called '@Name'. For example, a
        // name field 'DeptName' is copied into a new '@Name' column.
        if (!"@Name".equals(getNameField().getNickName())) {
            DataSetUtil.copyDataColumn(table, nameColumn, "@Name");
        }
    }

    @Override
    public boolean isUnDecode() {
        // Compares the name field's nick name with the value field's field name. If they are
        // equal, codes are themselves names, and decodeInternal searches by name instead of
        // decoding.
        return StringKit.equals(getNameField().getNickName(), getValueField().getFieldName());
    }

    protected IDecoderItem createItem(String code, Object... args) {
        DbContext context = getContext(args);
        IDecodeCache cache = getCache();
        // On a hit, the cached item is returned after logging the reg name, code and display name
        // to the current trace; fetchRow is not called.
        IDecoderItem cacheItem = cache.getDecodeCache(getCacheKey(code, context, dataSet));
        if (cacheItem != null) {
            ITrace currentTrace = BaseApplication.getBase().getBaseVariable().getCurrentTrace();
            currentTrace.info( "命中【%s】缓存，编码值：%s，显示值：%s。", getRegName(), code, cacheItem.getDisplayName());
            return cacheItem;
        }
        DataRow row = fetchRow(code, context, dataSet);
        // With no row, null goes back to decodeInternal, which turns it into a NoCodeItem.
        if (row == null) {
            return null;
        }
        DataColumnCollection columns = row.getTable().getColumns();
        IFieldInfo subNameField = getSubNameField();
        String subNameNickName = subNameField == null ? null : subNameField.getNickName();
        DataRowDecoderItem dataRowDecoderItem = new DataRowDecoderItem(columns, row, "@Value", expression, subNameNickName,displayExpression);
        cache.putCache(getCacheKey(code, context, dataSet), dataRowDecoderItem);
        return dataRowDecoderItem;
    }


    @Override
    public IDecoderItem decode(String code, Object... args) {
        // An empty code returns null at once, without touching the memo, the cache or the
        // database.
        if (StringKit.isEmpty(code)) {
            return null;
        }
        try {
            return decodeInternal(code, args);
        } catch (TraceException | DecodeException e) {
            throw e;
        } catch (Exception e) {
            throw new DecodeException(DecoderType.EasySearch, getRegName(), e, this);
        }
    }

    /**
     * 最终调用的方法，子类可重写该方法
     */
    public IDecoderItem decodeInternal(String code, Object[] args) {
        // A memo hit skips both the decode cache and the database.
        IDecoderItem result = values.get(code);
        if (result != null) {
            return result;
        }
        IDecoderItem[] iDecoderItems;
        if (isUnDecode()) {
            iDecoderItems = searchByName(code, args);
            if (iDecoderItems != null && iDecoderItems.length > 0) {
                // Only the first matching row is used when several rows share the name.
                result = iDecoderItems[0];
            }
        } else {
            result = createItem(code, args);
        }
        if (result == null) {
            // Example: code 'X9' with no match returns an item whose code and name are both 'X9'.
            // That item is not memoized.
            return new NoCodeItem(code, code);
        }
        values.put(code, result);
        return result;
    }

    @Override
    public IDecoderItem[] search(SearchField field, String value, int limit, Object... args){
        ISearch originSearch = getSearchMethod();
        // Swaps in EqualsSearch for the inherited search and restores the previous method in
        // finally, even when super.search throws. While it runs, getSearchMethod returns
        // EqualsSearch.
        search = EqualsSearch.INSTANCE;
        try{
            return super.search(field,value,limit,args);
        }finally {
            search = originSearch;
        }
    }
}
