/*
 * Decodes and searches codes in a main table left-joined to a reference table. The constructor
 * checks the configured fields and builds a display (id and name fields). It also builds two
 * schemes: a combined scheme that indexes main fields plus selected reference fields, some under
 * changed nicknames, and a proxy scheme over the main table alone. fetchRow reads one row by code
 * through the proxy scheme, and getCacheKey turns the matching condition SQL and parameters into a
 * key. fetchRows builds a LEFT JOIN list query from the join fields, the additional conditions and
 * a non-empty-name filter, then loads the rows into a fixed table in the DataSet. getTotalCount
 * counts rows of the main table only, with no join.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.ObjectKit;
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
import com.valrerio.creater.data.impl.JoinTableSchemeData;
import com.valrerio.creater.data.internal.DataSourceExceptionBuilder;
import com.valrerio.creater.decoder.impl.EasySearchAttribute;
import com.valrerio.creater.decoder.impl.EasySearchCombineScheme;
import com.valrerio.creater.decoder.impl.EasySearchProxyScheme;
import com.valrerio.creater.metadata.DecoderType;
import com.valrerio.creater.metadata.FieldItem;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.right.ComparatorEnum;
import com.google.common.base.Strings;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 带有连接关系的EasySearch基类
 */
public abstract class BaseSchemeJoinEasySearch extends BaseDbEasySearch implements IFieldInfoIndexer {
    /**
     * Name of the DataSet table that fetchRows removes and recreates on every call, so each search
     * replaces the previous result.
     */
    private static final String EASYSEARCH_TABLE_NAME = "EasySearch";

    /**
     * Combined index over main and reference fields; getItem, getCacheKey and fetchRows resolve
     * nicknames through it.
     */
    private final EasySearchCombineScheme scheme;
    private final IDisplayObject display;
    private ITableScheme mainSchema;
    /**
     * Proxy over the main table and display only, used by fetchRow for single-code lookups.
     */
    private ITableScheme esSchema;
    private ITableScheme refSchema;
    private EasySearchAttribute attribute;
    /**
     * Set only at the end of the constructor and read only by fetchRows to build the ON clause.
     */
    private JoinInfo joinInfo;

    /**
     * 基类构造函数，该函数只能由子类调用。该类通过类型配置项mainSchema和refSchema产生相关的映射字段。
     *
     * @param attribute            配置项。
     * @param mainSchema           源编码表数据量表描述结构。
     * @param refSchema            外部引用数据表描述结构。
     * @param valueField           指定源编码表为类型配置项mainsSchema时，当前类解码使用的值字段。
     * @param nameField            指定源编码表为类型配置项mainSchema是，当前类解码使用的名称字段。
     * @param joinInfo             指定 mainSchema 和 refSchema 的连接关系。
     * @param subNameField         指定refSchema中使用的搜索结果显示字段。
     * @param additionFieldNickNames 指定 mainSchema 和 refSchema 存在同名字段时，是否保留相关字段的信息。
     */
    protected BaseSchemeJoinEasySearch(EasySearchAttribute attribute,
                                       ITableScheme mainSchema, ITableScheme refSchema,
                                       String valueField, String nameField,
                                       JoinInfo joinInfo, String subNameField, String[] additionFieldNickNames) {
        // The main schema must also be an IDisplayObject because its default id and name fields
        // are read below. At least one join field is required; with none, fetchRows would produce
        // an ON clause with no condition.
        AssertKit.notNull(mainSchema);
        AssertKit.isTrue(mainSchema instanceof IDisplayObject);
        AssertKit.notNull(refSchema);
        AssertKit.notNull(joinInfo);
        AssertKit.notEmpty(joinInfo.getJoinOnField());

        this.attribute = attribute;
        IDisplayObject displayObject = (IDisplayObject)mainSchema;
        // An explicitly named field must exist in the main table; an empty name means the table's
        // own display field is used instead.
        if (StringKit.isNotEmpty(valueField) && mainSchema.getItem(valueField) == null)
            DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(DecoderType.EasySearch, getRegName(), mainSchema, "编码字段", valueField);
        if (StringKit.isNotEmpty(nameField) && mainSchema.getItem(nameField) == null)
            DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(DecoderType.EasySearch, getRegName(), mainSchema, "名称字段", nameField);
        // When the main table does not support display, every field left empty must be covered by
        // a non-null default. For example, an empty valueField with getId() returning null rejects
        // the configuration.
        if (!displayObject.getSupportDisplay() &&
            ((StringKit.isEmpty(valueField) && displayObject.getId() == null) ||
                (StringKit.isEmpty(nameField) && displayObject.getName() == null)))
            DataSourceExceptionBuilder.throwDecoderNotSupportDecodeException(DecoderType.EasySearch, getRegName(), mainSchema);

        this.refSchema = refSchema;
        this.mainSchema = mainSchema;
        // buildDisplay is overridable and runs during construction, so an override sees the
        // subclass before its own fields are initialised.
        display = buildDisplay((IDisplayObject)mainSchema, mainSchema, valueField, nameField);
        // The reference fields to expose are the sub-name field, the extra nicknames and the
        // right-hand side of every join field, so the join columns are part of the combined
        // scheme.
        HashSet<String> refAdditionFields = CollectionKit.newHashSet(subNameField);
        CollectionKit.addAll(refAdditionFields, additionFieldNickNames);
        for (JoinFieldInfo fieldInfo : joinInfo.getJoinOnField()) {
            refAdditionFields.add(fieldInfo.getRightNickName());
        }
        scheme = new EasySearchCombineScheme(
            mainSchema, refSchema,
            display,
            refAdditionFields);
        // Built after display, so single-row lookups use the same id and name fields as the list
        // search.
        this.esSchema = new EasySearchProxyScheme(getRegName(), mainSchema, display);

        // Value and name come from display, so an explicit field overrides the main table's
        // default.
        setValueField(display.getId());
        setNameField(display.getName());

        // The sub-name field is first checked in refSchema under its given nickname. If the
        // combined scheme changed the nickname of that field, the changed one is used, because
        // setSubNameField needs the field as the combined scheme exposes it.
        if (StringKit.isNotEmpty(subNameField)) {
            IFieldInfo subItem = this.refSchema.getItem(subNameField);
            if (subItem == null)
                DataSourceExceptionBuilder.throwDecoderFieldNotExistsException(DecoderType.EasySearch, getRegName(), refSchema, "搜索结果显示字段", subNameField);
            if (scheme.getRefChangeNickNames().containsKey(subItem.getFieldName()))
                subNameField = scheme.getRefChangeNickNames().get(subItem.getFieldName());
            setSubNameField(scheme.getItem(subNameField));
        }

        this.joinInfo = joinInfo;
    }

    /**
     * The default returns a TempDisplay, which uses each explicit field or falls back to the
     * origin's id or name.
     */
    protected IDisplayObject buildDisplay(IDisplayObject origin, ITableScheme scheme, String valueField, String nameField) {
        return new TempDisplay(origin, scheme, valueField, nameField);
    }

    @Override
    public EasySearchAttribute getAttribute() {
        // Falls back to the inherited attribute when the constructor received null.
        if (attribute == null) return super.getAttribute();
        return attribute;
    }

    /**
     * Lookups go through the combined scheme, so reference fields are found under their changed
     * nicknames as well as main fields.
     */
    @Override
    public final IFieldInfo getItem(String nickName) {
        return scheme.getItem(nickName);
    }

    protected final EasySearchCombineScheme getProxyScheme() {
        return scheme;
    }

    public final ITableScheme getSourceScheme() {
        return mainSchema;
    }

    /**
     * 覆写用于获取引用字段的查询参数构造器对象。
     *
     * @param context   数据库扩展上下文对象。
     * @param refFields 映射引用字段列表。
     * @return 得到的用于查询映射字段的参数构造器对象。
     */
    @Override
    protected IParamBuilder getRefParamBuilder(final DbContext context, List<EasySearchRefField> refFields) {
        // A null or empty list yields null rather than an empty builder. Otherwise each reference
        // field becomes one builder against the main schema, and the builders are merged into one.
        // The trace scene is stopped in finally, even when building throws.
        if (refFields == null || refFields.isEmpty()) return null;
        try {
            BaseApplication.getCurrentTrace().startScene("SceneDecodeRef");
            Iterable<IParamBuilder> builders = refFields.stream().map(item -> BaseSchemeEasySearch.createRefBuilder(mainSchema, context, item)).collect(Collectors.toList());
            return ParamBuilder.createParamBuilder(builders);
        } finally {
            BaseApplication.getCurrentTrace().stopScene("SceneDecodeRef");
        }
    }

    @Override
    protected DataRow fetchRow(String key, DbContext context, DataSet dataSet) {
        TempSource source = new TempSource(dataSet, context);
        TableSelector selector = new TableSelector(esSchema, source);
        // A key whose type cannot match the value field returns null before any query runs.
        if (!DbUtil.isTypeAccessAble(getValueField(), key)) return null;
        // The proxy table is added to the DataSet, using the combined field list, only if it is
        // missing, so the selector has a target table.
        if (dataSet.getTables().getItem(esSchema.getTableName()) == null) {
            dataSet.getTables().add(DataSetUtil.createDataTable(esSchema.getTableName(), getProxyScheme().getFields()));
        }
        IParamBuilder addBuilder = createAdditionCondition(context, esSchema);
        IParamBuilder codeSql = ParamBuilder.createEqualSql(context, getValueField(), key);
        // Condition is value field equals key, ANDed with any additional condition.
        return selector.trySelectRow(ParamBuilder.createParamBuilder(codeSql, addBuilder));
    }

    @Override
    protected String getCacheKey(String code, DbContext context, DataSet dataSet) {
        // Like fetchRow, this ensures a table exists in the DataSet, here under the combined
        // scheme's name, as a side effect.
        if (dataSet.getTables().getItem(scheme.getTableName()) == null) {
            dataSet.getTables().add(DataSetUtil.createDataTable(scheme.getTableName(), getProxyScheme().getFields()));
        }
        IParamBuilder addBuilder = createAdditionCondition(context, scheme);
        IParamBuilder codeSql = ParamBuilder.createEqualSql(context, getValueField(), code);
        IParamBuilder paramBuilder = ParamBuilder.createParamBuilder(codeSql, addBuilder);
        // The key encodes condition SQL and parameter values together, so two codes with the same
        // SQL shape still give distinct keys.
        return new DecoderCacheKey(paramBuilder.getSql(), paramBuilder.getParameters()).toBase64();
    }

    @Override
    protected DataTable fetchRows(DbContext context, DataSet dataSet, IParamBuilder builder, int topCount) {
        SqlSelector selector = new SqlSelector(context, dataSet);
        ParamBuilderContainer container = new ParamBuilderContainer();
        IParamBuilder addBuilder = createAdditionCondition(context, scheme);
        // Rows with an empty name field are excluded from every search.
        container.add(ParamBuilder.createNotEmptySql(context, getNameField()));
        // The caller's condition, the additional condition and the non-empty-name filter are
        // merged; the result is then passed to the subclass hook.
        builder = ParamBuilder.createParamBuilder(builder, addBuilder, container);
        builder = appendSearchCondition(context, builder, scheme);
        String whereSql;
        // A null builder means no WHERE clause at all.
        if (builder == null) whereSql = "";
        else whereSql = "WHERE " + builder.getSql();

        dataSet.getTables().remove(EASYSEARCH_TABLE_NAME);

        // Field mapping for the join: a reference field whose field name has a changed nickname is
        // exposed under that nickname. A field listed among the reference additions is exposed
        // with its field name as nickname. Everything else maps to null.
        JoinTableSchemeData schemeData = JoinTableSchemeData.create(context, mainSchema, refSchema, info -> {
            if (scheme.getRefChangeNickNames().containsKey(info.getFieldName())) {
                return new FieldItem(info.getFieldName(), scheme.getRefChangeNickNames().get(info.getFieldName()),
                    info.getDataType());
            } else if (scheme.getRefAdditionFields().contains(info.getNickName())) {
                return new FieldItem(info.getFieldName(), info.getFieldName(), info.getDataType());
            }
            return null;
        }, scheme.getKeyField(), scheme.getNameField());

        // One comparison per join field, with Equals used when no comparator is set, joined with
        // AND. Two join fields give "ON <first> AND <second>".
        StringBuilder onSql = new StringBuilder("ON ");
        boolean appendAnd = false;
        for (JoinFieldInfo fieldInfo : joinInfo.getJoinOnField()) {
            if (appendAnd) onSql.append(" AND ");
            onSql.append(schemeData.buildJoinOnSql(context, fieldInfo.getLeftNickName(), fieldInfo.getRightNickName(),
                ComparatorEnum.toComparatorString(ObjectKit.defaultIfNull(fieldInfo.getComparator(), ComparatorEnum.Equals))));
            appendAnd = true;
        }

        // Builds the LEFT JOIN list SQL of the main table against the reference table, starting at
        // row 0 and limited to topCount rows.
        IListSqlContext result = context.getContextConfig().getLeftJoinListSql(schemeData.getSelectFields(), schemeData.getLeftSelectFields(), getTableName(mainSchema, context),
            schemeData.getRightSelectFields(), getTableName(refSchema, context), schemeData.getKeyFieldArray(), onSql.toString(),
            whereSql, getOrderBy(),
            0, topCount);

        // The same builder is passed so its parameters match the placeholders inside whereSql.
        selector.setSql(result.getListSql(), builder);

        // The result table is recreated with the combined fields before setListData fills it, and
        // that table is what is returned.
        dataSet.getTables().add(DataSetUtil.createDataTable(EASYSEARCH_TABLE_NAME, getProxyScheme().getFields()));
        context.getContextConfig().setListData(result, selector, dataSet, 0, topCount, EASYSEARCH_TABLE_NAME);

        return dataSet.getTables().getItem(EASYSEARCH_TABLE_NAME);
    }

    /**
     * Hook for subclasses to add search conditions; the default returns the builder unchanged.
     */
    protected IParamBuilder appendSearchCondition(DbContext context, IParamBuilder builder, IFieldInfoIndexer indexer) {
        return builder;
    }

    @Override
    public long getTotalCount() {
        // Requires a configured context name; the count uses only the main table with the
        // additional condition and the non-empty-name filter.
        if (!Strings.isNullOrEmpty(getContextName())) {
            DbContext context = DbContextUtil.createDbContext(getContextName());
            IParamBuilder addBuilder = createAdditionCondition(context, mainSchema);
            ParamBuilderContainer container = new ParamBuilderContainer();
            container.add(ParamBuilder.createNotEmptySql(context, getNameField()));

            IParamBuilder builder = ParamBuilder.createParamBuilder(addBuilder, container);
            return getTotalCountByCondition(context, builder);
        } else {
            throw new IllegalArgumentException("当前文件未配置数据连接，无法进行执行！");
        }
    }

    /**
     * Translates a reference nickname into the nickname it carries in combined results. The input
     * is returned unchanged when it is not a reference field or was not renamed.
     */
    public String getAdditionFieldName(String originNickName) {
        IFieldInfo item = refSchema.getItem(originNickName);
        if (item != null) {
            if (scheme.getRefChangeNickNames().containsKey(item.getFieldName()))
                return scheme.getRefChangeNickNames().get(item.getFieldName());
        }
        return originNickName;
    }

    protected long getTotalCountByCondition(DbContext context, IParamBuilder builder) {
        // The scalar result is converted to long through ObjectUtil.value.
        return (long)ObjectUtil.value(DbUtil.executeScalar("SELECT COUNT(*) FROM " + getTableName(mainSchema, context), context, builder), long.class);
    }

    protected String getTableName(ITableScheme scheme, DbContext context) {
        // The table name is escaped by the context's dialect.
        return context.escapeName(scheme.getTableName());
    }

    /**
     * Minimal data source pairing a DataSet with a context, so TableSelector can run against them.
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
            return dataSet;
        }

        @Override
        public final DbContext getContext() {
            return context;
        }
    }

    protected static class TempDisplay implements IDisplayObject {
        private IFieldInfo id;
        private IFieldInfo name;

        /**
         * Each field is the explicit one when a name is given, otherwise the origin's default.
         */
        public TempDisplay(IDisplayObject display, ITableScheme scheme, String valueField, String nameField) {
            id = getField(display.getId(), scheme, valueField);
            name = getField(display.getName(), scheme, nameField);
        }

        private static IFieldInfo getField(IFieldInfo defaultInfo, ITableScheme scheme, String valueField) {
            // An explicit name that is not in the scheme yields null here; the constructor above
            // checks existence for the main table first.
            return Strings.isNullOrEmpty(valueField) ? defaultInfo : scheme.getItem(valueField);
        }

        @Override
        public boolean getSupportDisplay() {
            // Always true, since id and name are resolved once in the constructor.
            return true;
        }

        @Override
        public final IFieldInfo getId() {
            return id;
        }

        @Override
        public final IFieldInfo getName() {
            return name;
        }
    }
}
