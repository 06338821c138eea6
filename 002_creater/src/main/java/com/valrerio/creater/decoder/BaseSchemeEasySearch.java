/*
 * Implements an easy-search decoder over a table scheme. The constructor checks that the
 * configured id, name and sub-name fields exist in the scheme. It then builds a display that picks
 * those fields or the scheme's own, and wraps the scheme in a caching or non-caching proxy.
 * Single-code lookups, cache keys, searches and counts all add createAdditionCondition to the
 * caller's condition and query the proxy scheme's table. Results are stored as named tables inside
 * the caller's DataSet.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataSetUtil;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.ParamBuilderContainer;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.TableSelector;
import com.valrerio.creater.data.impl.TableSchemeData;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.decoder.impl.EasySearchAttribute;
import com.valrerio.creater.decoder.impl.EasySearchProxyScheme;
import com.valrerio.creater.decoder.impl.NoCacheEasySearchProxyScheme;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.right.ComparatorEnum;
import com.google.common.base.Strings;

import java.util.List;
import java.util.stream.Collectors;

public abstract class BaseSchemeEasySearch extends BaseDbEasySearch implements IFieldInfoIndexer {
    /**
     * Name of the DataSet table that receives fetchRows results; each search replaces any earlier
     * table of this name.
     */
    private static final String EASYSEARCH_TABLE_NAME = "EasySearch";
    /**
     * Proxy whose table name and fields drive every query here; it is the caching variant only
     * when caching is allowed and no id or name field override was given.
     */
    private final EasySearchProxyScheme scheme;
    private final IDisplayObject display;
    /**
     * The scheme as passed in, used for reference filters and for resolving the sub-name field.
     */
    private ITableScheme sourceScheme;
    /**
     * When null, getAttribute falls back to the superclass value.
     */
    private EasySearchAttribute attribute;

    /**
     * Passes no id or name override, so the scheme's own display id and name are used and caching
     * stays enabled.
     */
    protected BaseSchemeEasySearch(EasySearchAttribute attribute, ITableScheme scheme) {
        this(attribute, scheme, null, null);
    }

    protected BaseSchemeEasySearch(EasySearchAttribute attribute, ITableScheme scheme, String idField, String nameField) {
        this(attribute, scheme, idField, nameField, true);
    }

    /**
     * A true canCache is honoured only when both idField and nameField end up null.
     */
    protected BaseSchemeEasySearch(EasySearchAttribute attribute, ITableScheme scheme, String idField, String nameField, boolean canCache) {
        this(attribute, scheme, idField, nameField, null, canCache);
    }

    /**
     * Requires a non-null scheme that implements IDisplayObject. Any non-empty field name that the
     * scheme cannot find raises a decoder field-not-exists exception.
     */
    protected BaseSchemeEasySearch(EasySearchAttribute attribute, ITableScheme scheme, String idField, String nameField, String subNameField, boolean canCache) {
        AssertKit.notNull(scheme);
        AssertKit.isTrue(scheme instanceof IDisplayObject, "scheme", "scheme需要支持IDisplayObject接口");
        this.attribute = attribute;
        IDisplayObject displayObject = (IDisplayObject) scheme;
        // Empty names skip the check, so "" behaves like null here.
        if (StringKit.isNotEmpty(idField) &&
                scheme.getItem(idField) == null) {
            DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(
                    DecoderType.EasySearch, getRegName(), scheme,
                    "编码字段", idField);
        }

        if (StringKit.isNotEmpty(nameField) &&
                scheme.getItem(nameField) == null) {
            DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(
                    DecoderType.EasySearch, getRegName(), scheme,
                    "名称字段", nameField);
        }

        if (StringKit.isNotEmpty(subNameField) &&
                scheme.getItem(subNameField) == null) {
            DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(
                    DecoderType.EasySearch, getRegName(), scheme,
                    "搜索结果显示字段", subNameField);
        }

        // A scheme without display support must still yield an id and a name, from an override or
        // from its own display object. Otherwise decoding is rejected.
        if ((displayObject.getSupportDisplay() == false) &&
                (((StringKit.isEmpty(idField) && displayObject.getId() == null) ||
                        (StringKit.isEmpty(nameField) && displayObject.getName() == null)))) {
            DataSourceExceptionBuilder.throwDecoderNotSupportDecodeException(DecoderType.EasySearch, getRegName(), scheme);
        }

        this.sourceScheme = scheme;
        this.display = buildDisplay((IDisplayObject) scheme, scheme, idField, nameField);
        // The test uses null, not emptiness. For example, idField "" still turns caching off,
        // although TempDisplay then falls back to the scheme's default id.
        if (canCache) {
            canCache = idField == null && nameField == null;
        }
        if (canCache) {
            this.scheme = new EasySearchProxyScheme(getRegName(), scheme, this.display);
        } else {
            this.scheme = new NoCacheEasySearchProxyScheme(getRegName(), scheme, this.display);
        }
        // Value and name fields come from the display, so override fields take effect here.
        this.setValueField(this.display.getId());
        this.setNameField(this.display.getName());
        // Existence was already checked above, so the lookup finds the field.
        if (StringKit.isNotEmpty(subNameField)) {
            this.setSubNameField(this.sourceScheme.getItem(subNameField));
        }
    }

    /**
     * Has three outcomes. An unknown field logs a warning and returns ParamBuilder.NoResult. An
     * empty value builds a condition for an empty field with the configured comparator. Otherwise
     * the comparator builds the condition from the value and control type. A build failure returns
     * "1=0", so the filter matches no rows instead of being dropped.
     */
    public static IParamBuilder createRefBuilder(ITableScheme sourceScheme, DbContext context, EasySearchRefField field) {
        IFieldInfo fieldInfo = sourceScheme.getItem(field.getNickName());
        if (fieldInfo == null) {
            BaseApplication.getCurrentTrace().warn("配置的被过滤字段(%s)不存在！", field.getNickName());
            return ParamBuilder.NoResult;
        }
        if (StringKit.isEmpty(field.getValue())) {
            BaseApplication.getCurrentTrace().info("被过滤字段(%s)的传入值为空,构造字段为空的查询条件", fieldInfo.getDisplayName());
            return ComparatorEnum.buildEmptyValueParam(context, fieldInfo, field.getComparator());
        }
        try {
            return ComparatorEnum.buildParam(context, fieldInfo, field.getComparator(), field.getCtrlType(), field.getValue());
        } catch (Exception e) {
            BaseApplication.getCurrentTrace().warn("被过滤字段(%s)联动条件构建失败，%s", fieldInfo.getDisplayName(), e.getMessage());
            return ParamBuilder.createSql("1=0");
        }
    }

    /**
     * Overridable hook; by default the override fields are resolved by TempDisplay.
     */
    protected IDisplayObject buildDisplay(IDisplayObject origin, ITableScheme scheme, String idField, String nameField) {
        return new TempDisplay(origin, scheme, idField, nameField);
    }

    @Override
    public EasySearchAttribute getAttribute() {
        if (this.attribute == null)
            return super.getAttribute();
        return this.attribute;
    }

    /**
     * Lookups go to the proxy scheme, not to the source scheme.
     */
    @Override
    public final IFieldInfo getItem(String nickName) {
        return scheme.getItem(nickName);
    }

    protected final ITableScheme getProxyScheme() {
        return this.scheme;
    }

    public final ITableScheme getSourceScheme() {
        return this.sourceScheme;
    }

    public String getSchemaDesc() {
        return getSourceScheme().getTableName();
    }

    @Override
    protected IParamBuilder getRefParamBuilder(final DbContext context, List<EasySearchRefField> refFields) {
        // No reference fields means no extra condition (null).
        if (CollectionKit.isEmpty(refFields)) {
            return null;
        }
        try {
            // The scene is stopped in finally, so it is closed even when a builder throws.
            BaseApplication.getCurrentTrace().startScene("SceneDecodeRef");
            // Each reference field yields one builder, and all of them are combined into a single
            // condition.
            Iterable<IParamBuilder> builders = refFields.stream().map(item -> createRefBuilder(sourceScheme, context, item)).collect(Collectors.toList());
            return ParamBuilder.createParamBuilder(builders);
        } finally {
            BaseApplication.getCurrentTrace().stopScene("SceneDecodeRef");
        }
    }

    /**
     * 获取单行数据
     */
    @Override
    protected DataRow fetchRow(String code, DbContext context, DataSet dataSet) {
        // Wraps the caller's data set and context so the selector reads into that DataSet.
        TempSource source = new TempSource(dataSet, context);
        TableSelector selector = new TableSelector(this.scheme, source);
        // Returns null without querying when DbUtil.isTypeAccessAble rejects the code for the
        // value field.
        if (!DbUtil.isTypeAccessAble(this.getValueField(), code)) return null;
        // Adds the proxy table to the data set once, with the proxy fields, so the selected row
        // has a table to land in; later calls reuse it.
        if (dataSet.getTables().getItem(this.scheme.getTableName()) == null) {
            dataSet.getTables().add(DataSetUtil.createDataTable(scheme.getTableName(), getProxyScheme().getFields()));
        }
        IParamBuilder addBuilder = createAdditionCondition(context, scheme);
        IParamBuilder codeSql = ParamBuilder.createEqualSql(context, this.getValueField(), code);
        // The condition is the value field equal to the code, together with the additional
        // condition.
        return selector.trySelectRow(ParamBuilder.createParamBuilder(codeSql, addBuilder));
    }

    @Override
    protected String getCacheKey(String code, DbContext context, DataSet dataSet) {
        // Builds the same combined condition as fetchRow, including the table-creation side
        // effect. The key therefore comes from the SQL text plus parameter values, so two codes
        // give different keys.
        if (dataSet.getTables().getItem(this.scheme.getTableName()) == null) {
            dataSet.getTables().add(DataSetUtil.createDataTable(scheme.getTableName(), getProxyScheme().getFields()));
        }
        IParamBuilder addBuilder = createAdditionCondition(context, scheme);
        IParamBuilder codeSql = ParamBuilder.createEqualSql(context, this.getValueField(), code);
        IParamBuilder paramBuilder = ParamBuilder.createParamBuilder(codeSql, addBuilder);
        DecoderCacheKey decoderCacheKey = new DecoderCacheKey(paramBuilder.getSql(), paramBuilder.getParameters());
        return decoderCacheKey.toBase64();
    }

    /**
     * 搜索结果
     */
    @Override
    protected DataTable fetchRows(DbContext context, DataSet dataSet, IParamBuilder builder, int topCount) {
        // Always starts at row 0 and reads at most topCount rows. nameNotEmpty is true, so rows
        // with an empty name field are excluded.
        TableSchemeData schemeData = TableSchemeData.create(context, scheme);
        return fetchTable(EASYSEARCH_TABLE_NAME, context, dataSet, schemeData, builder, 0, topCount, true, null);
    }

    public DataTable searchTable(DataSet dataSet, String tableName, ITableScheme scheme, IParamBuilder builder, int start, int length, String orderBy) {
        // Uses the named context when one is configured, otherwise the default context.
        DbContext context = Strings.isNullOrEmpty(getContextName()) ? DbContextUtil.createDefault() : DbContextUtil.createDbContext(getContextName());
        TableSchemeData schemeData = TableSchemeData.create(context, scheme);
        // nameNotEmpty is false, so rows with an empty name are included. Paging follows start and
        // length.
        return fetchTable(tableName, context, dataSet, schemeData, builder, start, length, false, orderBy);
    }

    public long searchCount(DbContext context, IParamBuilder builder) {
        // Adds only the additional condition, with no name-not-empty filter, unlike getTotalCount.
        IParamBuilder addBuilder = createAdditionCondition(context, scheme);
        builder = ParamBuilder.createParamBuilder(builder, addBuilder);
        return ObjectUtil.value(DbUtil.executeScalar("SELECT COUNT(*) FROM " + getTableName(context), context, builder), long.class);
    }

    protected DataTable fetchTable(String tableName, DbContext context, DataSet dataSet, TableSchemeData schemeData, IParamBuilder builder, int start, int length, boolean nameNotEmpty, String orderBy) {
        SqlSelector selector = new SqlSelector(context, dataSet);
        IParamBuilder addBuilder = createAdditionCondition(context, scheme);
        // Search results also require the name field to be non-empty.
        if (nameNotEmpty) {
            ParamBuilderContainer container = new ParamBuilderContainer();
            container.add(ParamBuilder.createNotEmptySql(context, getNameField()));
            builder = ParamBuilder.createParamBuilder(builder, addBuilder, container);
        } else {
            builder = ParamBuilder.createParamBuilder(builder, addBuilder);
        }
        String whereSql;
        // A null combined builder means no WHERE clause at all.
        if (builder == null) {
            whereSql = "";
        } else {
            whereSql = "WHERE " + builder.getSql();
        }
        // Drops any earlier table of this name so new rows do not mix with an earlier search.
        dataSet.getTables().remove(tableName);
        // The context config builds the paged list SQL. The upper bound is start + length, so
        // start 20 and length 10 pass 20 and 30. A non-empty orderBy wins over getOrderBy().
        IListSqlContext result = context.getContextConfig().getListSql(schemeData.getSelectFields(), this.getTableName(context), schemeData.getKeyFieldArray(), whereSql, StringKit.isEmpty(orderBy) ? getOrderBy() : orderBy, start, start + length);
        selector.setSql(result.getListSql(), builder);
        // An empty table with the proxy fields is added before setListData fills it. The filled
        // table is then returned by name.
        dataSet.getTables().add(DataSetUtil.createDataTable(tableName, getProxyScheme().getFields()));
        context.getContextConfig().setListData(result, selector, dataSet, start, length, tableName);
        return dataSet.getTables().getItem(tableName);
    }

    @Override
    public long getTotalCount() {
        if (Strings.isNullOrEmpty(getContextName())) {
            throw new IllegalArgumentException("当前文件未配置数据连接，无法进行执行！");
        }
        DbContext context = DbContextUtil.createDbContext(getContextName());
        IParamBuilder addBuilder = createAdditionCondition(context, scheme);
        ParamBuilderContainer container = new ParamBuilderContainer();
        container.add(ParamBuilder.createNotEmptySql(context, getNameField()));
        IParamBuilder builder = ParamBuilder.createParamBuilder(addBuilder, container);
        return getTotalCountByCondition(context, builder);
    }

    /**
     * Overridable hook that counts the rows matching the builder on the escaped proxy table.
     */
    protected long getTotalCountByCondition(DbContext context, IParamBuilder builder) {
        return ObjectUtil.value(DbUtil.executeScalar("SELECT COUNT(*) FROM " + this.getTableName(context), context, builder), long.class);
    }

    /**
     * Escapes the proxy scheme's table name for the given context.
     */
    protected String getTableName(DbContext context) {
        return context.escapeName(this.scheme.getTableName());
    }

    /**
     * Holder that hands a data set and context to TableSelector.
     */
    protected static class TempSource implements IDbDataSource {
        private DataSet dataSet;
        private DbContext context;

        public TempSource(DataSet dataSet, DbContext context) {
            this.dataSet = dataSet;
            this.context = context;
        }

        @Override
        public final DataSet getDataSet() {
            return this.dataSet;
        }

        @Override
        public final DbContext getContext() {
            return this.context;
        }
    }

    /**
     * Display whose getSupportDisplay always returns true. Each of id and name is the named
     * override field or, when no name is given, the origin's field.
     */
    protected static class TempDisplay implements IDisplayObject {
        private IFieldInfo id, name;

        public TempDisplay(IDisplayObject display, ITableScheme scheme, String idField, String nameField) {
            this.id = getField(display.getId(), scheme, idField);
            this.name = getField(display.getName(), scheme, nameField);
        }

        /**
         * Serves both id and name lookups. A null or empty name yields defaultInfo.
         */
        private static IFieldInfo getField(IFieldInfo defaultInfo, ITableScheme scheme, String idField) {
            return Strings.isNullOrEmpty(idField) ? defaultInfo : scheme.getItem(idField);
        }

        @Override
        public boolean getSupportDisplay() {
            return true;
        }

        @Override
        public final IFieldInfo getId() {
            return this.id;
        }

        @Override
        public final IFieldInfo getName() {
            return this.name;
        }
    }
}
