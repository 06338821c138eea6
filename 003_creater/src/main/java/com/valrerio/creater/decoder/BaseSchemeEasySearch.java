/*
 * Runs easy search against a table scheme through a proxy scheme that exposes chosen id and name
 * fields. The constructor checks the scheme and wraps its display in a TempDisplay that can swap
 * in other fields by nickname. It then builds the EasySearchProxyScheme from that display and sets
 * the value and name fields. fetchRow selects one row by key through a TableSelector. fetchRows
 * builds a list query over the proxy scheme into the EasySearch table of the shared DataSet.
 * Reference-field conditions are resolved against the original scheme.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ISimpleAdapter;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.creater.data.SqlSelector;
import com.valrerio.creater.data.TableSelector;
import com.valrerio.creater.data.impl.TableSchemeData;
import com.valrerio.creater.decoder.impl.EasySearchProxyScheme;
import com.valrerio.creater.metadata.IDisplayObject;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.ITableScheme;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.util.List;

public abstract class BaseSchemeEasySearch extends BaseDbEasySearch implements IFieldInfoIndexer {
    /**
     * Wraps a DataSet and DbContext pair as the IDbDataSource that a TableSelector needs for a
     * single fetchRow call.
     */
    private static class TempSource implements IDbDataSource {
        private DataSet dataSet;
        private DbContext context;

        /**
         * Initializes a new instance of the {@link BaseSchemeEasySearch.TempSource} class.
         *
         * @param dataSet 数据集
         * @param context 数据上下文
         */
        public TempSource(DataSet dataSet, DbContext context) {
            this.dataSet = dataSet;
            this.context = context;
        }

        public final DataSet getDataSet() {
            return this.dataSet;
        }

        @Override
        public final DbContext getContext() {
            return this.context;
        }

    }

    /**
     * Display view whose id and name fields may differ from the scheme's own; it always reports
     * SupportDisplay as true.
     */
    private static class TempDisplay implements IDisplayObject {

        private IFieldInfo id;
        private IFieldInfo name;

        /**
         * Initializes a new instance of the {@link BaseSchemeEasySearch.TempDisplay} class.
         *
         * @param display 显示对象
         * @param scheme 表结构
         * @param idField id字段名
         * @param nameField 名称字段名
         */
        public TempDisplay(IDisplayObject display, ITableScheme scheme, String idField, String nameField) {
            this.id = getField(display.getId(), scheme, idField);
            this.name = getField(display.getName(), scheme, nameField);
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

        private static IFieldInfo getField(IFieldInfo defaultInfo, ITableScheme scheme, String idField) {
            // A null or empty field name keeps the scheme's display field; any other name is
            // looked up by nickname in the scheme.
            return Strings.isNullOrEmpty(idField) ? defaultInfo : scheme.getItem(idField);
        }

    }

    private static final String EASYSEARCH_TABLE_NAME = "EasySearch";
    private ITableScheme sourceScheme;
    private final EasySearchProxyScheme scheme;
    private final IDisplayObject display;

    protected BaseSchemeEasySearch(ITableScheme scheme) {
        this(scheme, null, null);
    }

    /**
     * Runs the same checks as BaseSchemeCodeTable. Passing null for idField and nameField keeps
     * the scheme's own display fields.
     */
    protected BaseSchemeEasySearch(ITableScheme scheme, String idField, String nameField) {
        DataNewDebug.assertArgumentNull(scheme, "scheme", null);
        DataNewDebug.assertArgument(scheme instanceof IDisplayObject, "scheme", "scheme需要支持IDisplayObject接口",
                scheme);
        DataNewDebug.assertCondition(((IDisplayObject) scheme).getSupportDisplay(), "scheme的SupportDisplay必须为true，当前是false",
                scheme);
        this.sourceScheme = scheme;
        this.display = new TempDisplay((IDisplayObject) scheme, scheme, idField, nameField);
        this.scheme = new EasySearchProxyScheme(scheme, display);
        setValueField(display.getId());
        setNameField(display.getName());
    }

    @Override
    public final IFieldInfo getItem(String nickName) {
        // Lookups go to the proxy scheme, not the source scheme.
        return scheme.getItem(nickName);
    }

    private IParamBuilder createRefBuilder(DbContext context, EasySearchRefField field) {
        // Ref fields are resolved on the source scheme. A nickname the scheme does not know yields
        // a null condition rather than an error.
        IFieldInfo fieldInfo = sourceScheme.getItem(field.getNickName());
        if (fieldInfo != null) {
            return ParamBuilder.createEqualSql(context, fieldInfo, field.getValue());
        }
        return null;
    }

    public final ITableScheme getSourceScheme() {
        return sourceScheme;
    }

    @Override
    protected IParamBuilder getRefParamBuilder(final DbContext context, List<EasySearchRefField> refFields) {
        if (refFields == null || refFields.size() == 0) {
            return null;
        }
        // Iterables.transform returns a lazy view, so createRefBuilder runs only when
        // createParamBuilder iterates the builders.
        Iterable<IParamBuilder> builders = Iterables.transform(refFields,
                new Function<EasySearchRefField, IParamBuilder>() {
                    @Override
                    public IParamBuilder apply(EasySearchRefField item) {
                        return createRefBuilder(context, item);
                    }
                });
        return ParamBuilder.createParamBuilder(builders);
    }

    @Override
    protected DataRow fetchRow(String key, DbContext context, DataSet dataSet) {
        TempSource source = new TempSource(dataSet, context);
        TableSelector selector = new TableSelector(scheme, source);
        // The search key is passed as the only key value.
        return selector.trySelectRowWithKeys(new Object[] { key });
    }

    @Override
    protected DataTable fetchRows(DbContext context, DataSet dataSet, IParamBuilder builder, int topCount) {
        SqlSelector selector = new SqlSelector(context, dataSet);
        // The search condition is merged with the filter, data-right and active-data conditions,
        // and the proxy scheme serves as the field indexer.
        IParamBuilder addBuilder = createAdditionCondition(context, scheme);
        builder = ParamBuilder.createParamBuilder(new IParamBuilder[] { builder, addBuilder });
        // WHERE is prefixed only when the merged builder is not null.
        String whereSql = builder == null ? "" : new StringBuilder("WHERE ").append(builder.getSql()).toString();
        // Drops the EasySearch table left by an earlier call before this query fills it again.
        dataSet.getTables().remove(EASYSEARCH_TABLE_NAME);
        TableSchemeData schemeData = TableSchemeData.create(context, scheme);
        // The context configuration builds the list SQL from the select fields, the escaped table
        // name, the key fields, the WHERE text and orderBy, with 0 and topCount as the row range.
        // searchByName passes 2 and search passes getTopCount.
        IListSqlContext result =
                context.getContextConfig().getListSql(schemeData.getSelectFields(),
                        context.escapeName(scheme.getTableName()), schemeData.getKeyFieldArray(), whereSql, this
                                .getOrderBy(), 0, topCount);
        ISimpleAdapter adapter = selector;
        // The adapter receives the final list SQL together with the merged builder.
        adapter.setSql(result.getListSql(), builder);
        context.getContextConfig().setListData(result, adapter, dataSet, 0, topCount, EASYSEARCH_TABLE_NAME);
        return dataSet.getTables().getItem(EASYSEARCH_TABLE_NAME);
    }
}
