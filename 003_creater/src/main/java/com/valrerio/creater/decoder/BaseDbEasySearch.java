/*
 * Provides search-as-you-type lookup over database rows and leaves the queries themselves to
 * subclasses through fetchRow and fetchRows. search maps the requested field to a column and asks
 * the ISearch strategy, ClassicSearch by default, for a condition. It adds any reference-field
 * conditions and lets fetchRows return up to getTopCount rows, each wrapped as a
 * DataRowDecoderItem keyed by Value and named through the compiled expressions. decode fetches
 * single rows by key through createItem and caches what it finds. createAdditionCondition gathers
 * the filter SQL, data-right and active-data conditions that subclasses add to their queries.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.core.sys.IUserInfo;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataColumnCollection;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.IActiveData;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.ParamBuilderContainer;
import com.valrerio.creater.decoder.impl.ClassicSearch;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.right.ListDataRightEventArgs;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseDbEasySearch extends EasySearch {
    private ISearch search;
    /**
     * Every fetchRow and fetchRows call on this instance uses this DataSet as its target.
     */
    private final DataSet dataSet = new DataSet("DataNew");
    private String nameExpression;
    private DecoderNameExpression expression;
    /**
     * Decode cache keyed by Value. Found items are added and this class never removes them. A hit
     * ignores the args of the later call.
     */
    private final HashMap<String, IDecoderItem> values = new HashMap<>();
    private DecoderNameExpression displayExpression;
    private String displayNameExpression;
    private JuelConfigItem filterSql;
    private IDataRight dataRight;
    private IActiveData activeData;
    private String orderBy;
    private String contextName;

    /**
     * Starts with an expression that reads the Name cell, so items get a name even when a subclass
     * sets none.
     */
    protected BaseDbEasySearch() {
        this.setNameExpression("${row.getItem('Name')}");
    }

    public final JuelConfigItem getFilterSql() {
        return filterSql;
    }

    protected final void setFilterSql(JuelConfigItem value) {
        filterSql = value;
    }

    public final IDataRight getDataRight() {
        return dataRight;
    }

    protected final void setDataRight(IDataRight value) {
        dataRight = value;
    }

    public final IActiveData getActiveData() {
        return activeData;
    }

    protected final void setActiveData(IActiveData value) {
        activeData = value;
    }

    public final String getOrderBy() {
        return orderBy;
    }

    protected final void setOrderBy(String value) {
        this.orderBy = value;
        // A null order is stored as an empty string, so getOrderBy never returns null.
        if (this.orderBy == null) {
            this.orderBy = "";
        }
    }

    public final String getContextName() {
        return contextName;
    }

    public final void setContextName(String value) {
        contextName = value;
    }

    public final String getDisplayNameExpression() {
        return displayNameExpression;
    }

    public final void setDisplayNameExpression(String value) {
        // Null or empty values are ignored and the previous display expression stays in place. As
        // in setNameExpression, the change test compares references.
        if (Strings.isNullOrEmpty(value)) {
            return;
        }
        if (displayNameExpression != value) {
            this.displayNameExpression = value;
            this.displayExpression = new DecoderNameExpression(this.displayNameExpression);
        }
    }

    public final String getNameExpression() {
        return nameExpression;
    }

    public final void setNameExpression(String value) {
        if (Strings.isNullOrEmpty(value)) {
            return;
        }
        if (nameExpression != value) {
            this.nameExpression = value;
            this.expression = new DecoderNameExpression(this.nameExpression);
        }
    }

    public final ISearch getSearchMethod() {
        // Falls back lazily to the shared ClassicSearch instance, so setting null brings that
        // default back on the next read.
        if (search == null) {
            search = ClassicSearch.INSTANCE;
        }
        return search;
    }

    public final void setSearchMethod(ISearch value) {
        if (search == value) {
            return;
        }
        search = value;
    }

    private DbContext getContext(Object[] args) {
        DbContext context = (DbContext) ObjectUtil.queryObject(DbContext.class, args);
        // A configured contextName replaces the DbContext from args unless the names match. A
        // context created here is not closed by this class.
        if (!Strings.isNullOrEmpty(contextName) && !contextName.equals(context.getContextConfig().getName())) {
            context = DbContextUtil.createDbContext(contextName);
        }
        return context;
    }

    /**
     * Merges up to three optional conditions. The first is filterSql, evaluated with the context
     * and indexer bound as 'context' and 'indexer'. The second is the data right's list SQL for
     * the current global user. The third is the active data's builder. Returns null rather than an
     * empty container when none of them is configured.
     */
    protected IParamBuilder createAdditionCondition(DbContext context, IFieldInfoIndexer indexer) {
        DataNewDebug.assertArgumentNull(context, "context", this);
        DataNewDebug.assertArgumentNull(indexer, "indexer", this);
        ParamBuilderContainer result = new ParamBuilderContainer();
        if (filterSql != null) {
            String sql = JuelExpression.execute(filterSql, new JuelContext("context", context), new JuelContext(
                    "indexer", indexer));
            result.add(sql);
        }
        if (getDataRight() != null) {
            IUserInfo userInfo = GlobalVariable.getInstance().getUserInfo();
            IParamBuilder builder = getDataRight().getListSql(new ListDataRightEventArgs(context, userInfo, indexer));
            result.add(builder);
        }
        if (activeData != null) {
            IParamBuilder builder = activeData.createParamBuilder(context, indexer);
            result.add(builder);
        }
        if (result.isEmpty()) {
            return null;
        }
        return result;
    }

    /**
     * By default reference fields add no condition; subclasses override this to turn
     * EasySearchRefField values into conditions.
     */
    protected IParamBuilder getRefParamBuilder(DbContext context, List<EasySearchRefField> refFields) {
        return null;
    }

    protected abstract DataRow fetchRow(String key, DbContext context, DataSet dataSet);

    protected abstract DataTable fetchRows(DbContext context, DataSet dataSet, IParamBuilder builder, int topCount);

    /**
     * 搜索字段
     *
     * @param field 字段类型
     * @param key 键
     * @param refFields 引用字段条件
     * @return 满足条件的搜索项
     */
    @Override
    public Iterable<IDecoderItem> search(SearchField field, String key, List<EasySearchRefField> refFields) {
        IFieldInfo fieldName = null;
        // DefaultValue and Value both search the value column. Pinyin uses the pinyin column when
        // one is set and falls back to the name column otherwise.
        switch (field) {
        case DefaultValue:
        case Value:
            fieldName = getValueField();
            break;
        case Name:
            fieldName = getNameField();
            break;
        case Pinyin:
            fieldName = getPinyinField() == null ? getNameField() : getPinyinField();
            break;
        }
        // Unlike decode, this path ignores any DbContext the caller holds. It always opens the
        // named context, or the default one when no name is set.
        DbContext context = Strings.isNullOrEmpty(getContextName()) ? DbContextUtil.createDefault() : DbContextUtil
                .createDbContext(getContextName());
        IParamBuilder builder = getSearchMethod().search(this, field, context, fieldName, key);

        // The reference condition is combined with the search condition, so a key search with one
        // ref field yields a single builder holding both.
        if (refFields != null && refFields.size() > 0) {
            IParamBuilder refBuilder = getRefParamBuilder(context, refFields);
            builder = ParamBuilder.createParamBuilder(new IParamBuilder[] { builder, refBuilder });
        }

        DataTable table = fetchRows(context, dataSet, builder, getTopCount());
        // No match returns null, not an empty list.
        if (table == null || table.getRows().size() == 0) {
            return null;
        }

        List<IDecoderItem> result = new ArrayList<>(table.getRows().size());
        final DataColumnCollection columns = table.getColumns();
        for (final DataRow row : table.getRows()) {
            // All items share the table's columns. Each item's key is the Value cell, and its name
            // and display come from the compiled expressions rather than the raw Name cell.
            result.add(new DataRowDecoderItem(columns, row, "Value", expression,
                    displayExpression));
        }
        return result;
    }

    /**
     * 以Name搜索项
     *
     * @param name 名称
     * @param args 更多参数
     * @return 满足条件的项
     */
    @Override
    public IDecoderItem[] searchByName(String name, Object... args) {
        DbContext context = getContext(args);
        IParamBuilder builder = ParamBuilder.createEqualSql(context, this.getNameField(), name);
        // Only two rows are requested. That is enough for the array length to show whether the
        // name matched one row or more than one.
        DataTable table = fetchRows(context, dataSet, builder, 2);
        if (table == null || table.getRows().size() == 0) {
            return null;
        }
        IDecoderItem[] result = new IDecoderItem[table.getRows().size()];
        int index = 0;
        final DataColumnCollection columns = table.getColumns();
        for (final DataRow i : table.getRows()) {
            result[index++] = new DataRowDecoderItem(columns, i, "Value", expression,
                    displayExpression);
        }
        return result;
    }

    /**
     * 获取指定键的解码项
     *
     * @param key Value字段的值
     * @param args 更多参数
     * @return 解码项
     */
    protected IDecoderItem createItem(String key, Object... args) {
        DbContext context = getContext(args);
        DataRow row = fetchRow(key, context, dataSet);
        if (row == null) {
            return null;
        }
        // fetchRow returns a lone row, so the columns are taken from that row's own table.
        final DataColumnCollection columns = row.getTable().getColumns();
        DataRowDecoderItem result = new DataRowDecoderItem(columns, row, "Value", expression,
                displayExpression);
        return result;
    }

    /**
     * 获取指定键的解码项
     *
     * @param key Value字段的值
     * @param args 更多参数
     * @return 解码项
     */
    @Override
    public IDecoderItem decode(String key, Object... args) {
        // A hit returns the cached item without a query. A miss calls createItem and caches only
        // non-null results, so an unknown key is queried again on every call.
        IDecoderItem result = values.get(key);
        if (result != null) {
            return result;
        }
        result = createItem(key, args);
        if (result == null) {
            return null;
        }
        values.put(key, result);
        return result;
    }

}
