/*
 * Loads a whole code table described by an ITableScheme into a DataSet for decoding. It applies
 * one combined condition built from filter SQL, data rights, an optional active filter and a
 * non-empty check on the name field. The constructor checks that the scheme can be displayed and
 * that any explicit value or name field exists. fillDbData first looks for a full table snapshot
 * in the decode cache, keyed by the conditions and the fill limit. Otherwise it queries all rows
 * or the first page, applies the name expression and caches the snapshot. getTotalCount counts
 * rows with the same conditions.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.core.sys.IUserInfo;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.ObjectKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.JuelConfigItem;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.ParamBuilderContainer;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.impl.TableSchemeData;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.decoder.impl.CodeTableAttribute;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.right.ListDataRightEventArgs;
import com.google.common.base.Strings;

public abstract class BaseSchemeCodeTable extends BaseDbCodeTable implements IFieldInfoIndexer {
    private final ITableScheme scheme;
    /**
     * Same object as scheme, viewed as IDisplayObject; it supplies the default id and name fields.
     */
    private final IDisplayObject display;
    private JuelConfigItem filterSql;
    private IDataRight dataRight;
    private String orderBy;
    /**
     * Any value up to zero, including the default -1, means no paging in fillDbData. A positive
     * value fetches rows 0 to limit through the context's list SQL. The value is also part of the
     * cache key.
     */
    private int limit = -1;
    private CodeTableAttribute attribute;
    /**
     * Explicit value field; when empty, getValueField falls back to the display id field.
     */
    private final String valueField;
    private final String nameField;

    /**
     * @param scheme     ITableScheme对象。
     * @param valueField 编码字段，可空。
     * @param nameField  名称字段，可空。
     */
    protected BaseSchemeCodeTable(CodeTableAttribute attribute, ITableScheme scheme, String valueField, String nameField) {
        AssertKit.notNull(scheme);
        // A scheme that is not an IDisplayObject is rejected here, which is what lets the cast
        // below hold.
        AssertKit.isTrue(scheme instanceof IDisplayObject, "scheme", "当前元数据不支持数据解码操作，请确认");

        this.attribute = attribute;
        this.scheme = scheme;
        this.display = (IDisplayObject) scheme;
        this.valueField = valueField;
        this.nameField = nameField;
        // An explicit field name must exist in the scheme; otherwise a field-not-exists error
        // naming the field's role is raised.
        if (StringKit.isNotEmpty(valueField)) {
            if (scheme.getItem(valueField) == null) {
                DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(DecoderType.CodeTable, getRegName(), scheme, "编码字段", valueField);
            }
        }
        if (StringKit.isNotEmpty(nameField)) {
            if (scheme.getItem(nameField) == null) {
                DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(DecoderType.CodeTable, getRegName(), scheme, "名称字段", nameField);
            }
        }
        // If the scheme does not support display, decoding needs both a value field (explicit or
        // display id) and a name field (explicit or display name). Missing either one raises a
        // not-supported error.
        if (!display.getSupportDisplay() && ((display.getId() == null && StringKit.isEmpty(valueField)) || (display.getName() == null && StringKit.isEmpty(nameField)))) {
            DataSourceExceptionBuilder.throwDecoderNotSupportDecodeException(DecoderType.CodeTable, getRegName(), scheme);
        }
    }

    @Override
    public BasePlugInAttribute getAttribute() {
        // Without an attribute passed to the constructor, the inherited one is used.
        if(attribute == null){
            return super.getAttribute();
        }
        return attribute;
    }
    public final JuelConfigItem getFilterSql() {
        return filterSql;
    }

    public final void setFilterSql(JuelConfigItem filterSql) {
        this.filterSql = filterSql;
    }

    public final IDataRight getDataRight() {
        return dataRight;
    }

    public final void setDataRight(IDataRight dataRight) {
        this.dataRight = dataRight;
    }

    public final String getOrderBy() {
        // Prefixes 'ORDER BY ' when missing and stores it back. Unlike the easy-search version, an
        // unset value is returned as null.
        if (!Strings.isNullOrEmpty(orderBy) && !orderBy.trim().toUpperCase().startsWith("ORDER BY")) {
            orderBy = "ORDER BY " + orderBy;
        }
        return orderBy;
    }

    public final void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    @Override
    public void setFillLimit(int limit) {
        this.limit = limit;
    }

    //region 公共属性
    public final ITableScheme getScheme() {
        return scheme;
    }

    public String getSchemaDesc() {
        return getScheme().getTableName();
    }
    //endregion

    @Override
    public final IFieldInfo getItem(String nickName) {
        return scheme.getItem(nickName);
    }

    @Override
    public String getNameField() {
        // An explicit name field wins; otherwise the display name's nick name is used.
        return StringKit.isNotEmpty(nameField) ? nameField : display.getName().getNickName();
    }

    @Override
    public String getValueField() {
        return StringKit.isNotEmpty(valueField) ? valueField : display.getId().getNickName();
    }
    //region Fetch

    @Override
    protected DataTable fillDbData(DbContext context, DataSet dataSet) {
        ParamBuilderContainer container = buildParamBuilderContainer(context);
        String regName = getRegName();
        // The default key is reg name plus limit, so 'Dept' with limit -1 gives 'Dept-1'. When
        // there are conditions, the Base64 form of their SQL and parameters replaces the reg name,
        // so different filters get separate snapshots.
        String key = regName+limit;
        if (!container.isEmpty()){
            DecoderCacheKey decoderCacheKey = new DecoderCacheKey(container.getSql(),container.getParameters());
            key = decoderCacheKey.toBase64() + limit;
        }
        IDecoderItem decodeCache = getCache().getDecodeCache(key);
        //如果存在缓存则直接从缓存中填充数据。

        ObjectKit.castOptional(decodeCache,AllCodeTableItems.class).ifPresent(x->x.readDataTable(dataSet));
        DataTable dataTable = dataSet.getTables().getItem(regName);
        // Any table under the reg name found in dataSet at this point is returned and marked as
        // coming from cache.
        if (dataTable != null) {
            setFromCache(true);
            BaseApplication.getCurrentTrace().info("获取【%s】缓存数据，数量：%d条。", getRegName(), dataTable.getRows().size());
            return dataTable;
        }

        SqlSelector selector = new SqlSelector(context, dataSet);
        TableSchemeData data = new TableSchemeData(context, scheme);
        //region 生成sql语句
        String tableName = scheme.getTableName();
        // The target table is created from the scheme's fields before the query fills it.
        if (dataSet.getTables().getItem(regName) == null) {
            dataSet.getTables().add(DataSetUtil.createDataTable(regName, scheme.getFields()));
        }
        if (limit <= 0) {
            // With no limit, all fields of the whole table are selected with the conditions and
            // ordering.
            String sql = String.format("SELECT %s FROM %s", data.getSelectFields(), context.escapeName(tableName));
            selector.select(regName, sql, container, getOrderBy());
        } else {
            String whereSql = container.getSql();
            // The list SQL receives a ready WHERE clause, so the prefix is added only when there
            // are conditions.
            if (StringKit.isNotEmpty(whereSql)) {
                whereSql = " WHERE " + whereSql;
            }
            IListSqlContext listSql = context.getContextConfig().getListSql(data.getSelectFields(),
                    context.escapeName(tableName), data.getKeyFieldArray(), whereSql, getOrderBy(), 0, limit);
            selector.setSql(listSql.getListSql(), container);
            context.getContextConfig().setListData(listSql, selector, dataSet, 0, limit, regName);
        }
        //endregion

        dataTable = dataSet.getTables().getItem(regName);
        ensureNameAndValueField(dataTable);
        //把所有的数据提交到缓存中。
        if (!"${row.getItem('@Name').toString()}".equals(getNameExpression())) {
            for(DataRow row : dataTable.getRows()) {
                String name = getInternalExpression().execute(row);
                row.setItem("@Name", name);
                // 解码按名称字段取名称，填充时@Name又从名称字段复制：名称字段也写入表达式的结果
                row.setItem(getNameField(), name);
            }
        }
        // The whole table, including rewritten names, is cached under the key computed above.
        getCache().putCache(key, new AllCodeTableItems(dataTable));
        return dataTable;
    }
    //endregion
    //region 获取总行数

    @Override
    public long getTotalCount() {
        // Counting needs a configured connection; unlike decoding, there is no fallback to the
        // default database here.
        if (Strings.isNullOrEmpty(getContextName())){
            throw  new IllegalArgumentException("当前文件未配置数据连接，无法进行执行！");
        }
        DbContext context = DbContextUtil.createDbContext(getContextName());
        ParamBuilderContainer container = buildParamBuilderContainer(context);
        String tableName = scheme.getTableName();
        // Applies the same condition container as fillDbData, but counts over the whole table with
        // no limit.
        return ObjectUtil.value(DbUtil.executeScalar("SELECT COUNT(*) FROM " + context.escapeName(tableName), context, container), long.class);
    }

    private ParamBuilderContainer buildParamBuilderContainer(DbContext context) {
        ParamBuilderContainer container = new ParamBuilderContainer();
        // Local copy, so the WorkFlow tenant clause is never written back into the field.
        JuelConfigItem filterSql = this.filterSql;
        // For a context registered as WorkFlow, a tenant condition is appended to the filter
        // expression, or used alone when there is none. For example, 'STATUS = 1' becomes 'STATUS
        // = 1 AND TENANT_ID = '${userTenantId}''.
        if(context!=null&&context.getContextConfig().getRegName().equals("WorkFlow")){
            if(getFilterSql()!=null && StringKit.isNotEmpty(getFilterSql().getExpression())){
                filterSql = new JuelConfigItem(true,false,getFilterSql().getExpression()+" AND TENANT_ID = '${userTenantId}'");
            }else{
                filterSql = new JuelConfigItem(true,false," TENANT_ID = '${userTenantId}'");
            }
        }
        if (filterSql != null) {
            // Evaluated without extra variables, unlike the easy-search filter, and then wrapped
            // as plain SQL.
            String filter = JuelExpression.execute(filterSql);
            IParamBuilder ib = ParamBuilder.createSql(filter);
            container.add(ib);
        }
        if (getDataRight() != null) {
            IUserInfo userInfo = BaseApplication.getBase().getBaseVariable().getUserInfo();
            // Data rights receive the scheme itself as the field indexer.
            IParamBuilder builder = getDataRight().getListSql(new ListDataRightEventArgs(context, userInfo, scheme));
            container.add(builder);
        }

        IParamBuilder activeFilter = createActiveFilter(context);
        if (activeFilter != null) {
            container.add(activeFilter);
        }
        // Always added last: the condition that createNotEmptySql builds for the name field's
        // column.
        container.add(ParamBuilder.createNotEmptySql(context, scheme.getItem(getNameField())));
        return container;
    }

    /**
     * 如果返回值不为空则继承者查询方式。
     */
    protected IParamBuilder createActiveFilter(DbContext context) {
        return null;
    }
    //endregion
}
