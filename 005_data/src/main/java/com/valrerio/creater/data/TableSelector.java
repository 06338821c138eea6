/*
 * Loads rows of one database table into a shared host data set, under the table's alias, by
 * building a SELECT from a skeleton and replacing its WHERE part with conditions assembled from
 * parameter builders. Constructors resolve a table scheme, either given directly or built from a
 * table name through DbUtil, and cache its key fields and select field list. readMetaData can swap
 * the scheme later and rebuild those caches. Most queries go through internalSelect, which adds
 * the active partition condition and, unless a simple variant is used, the fake-delete condition
 * before filling the data set; selectTopRows builds paged list SQL instead. Row-returning variants
 * wrap a query in an action and let InternalDbUtil read the first loaded row from the table named
 * by the alias.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.impl.IDbAction;
import com.valrerio.creater.data.impl.InternalDbUtil;
import com.valrerio.creater.data.impl.SqlBuilder;
import com.valrerio.creater.data.impl.TableSchemeData;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.ITableSchemeEx;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * 表数据选择器
 */
public class TableSelector implements IDbDataSource, IFieldInfoIndexer, IRegName, IActiveData, IActivePartition, Comparable<TableSelector> {

    /**
     * 源方案
     */
    private final ITableScheme sourceScheme;

    /**
     * 宿主数据源
     */
    private final IDbDataSource source;

    /**
     * 数据库操作上下文
     */
    private final DbContext context;

    /**
     * 宿主数据集
     */
    private final DataSet hostDataSet;

    //region 数据库元数据

    /**
     * 元数据
     */
    private ITableScheme scheme;

    /**
     * 键字段信息
     */
    private LinkedHashMap<String, IFieldInfo> keyFieldInfos;

    /**
     * 键字段数组
     */
    private IFieldInfo[] keyFieldArray;

    //endregion 数据库元数据

    /**
     * 假删除信息
     */
    private FakeDeleteInfo fakeDelete;

    /**
     * 活动分区
     */
    private IActivePartition partition;

    /**
     * 表数据查询命令
     */
    private DbCommand selectCommand;

    /**
     * 查询字段列表(不以逗号开头和结尾)，为null或空时查询所有字段
     */
    private String fields;

    /**
     * 键字段个数
     */
    private int keyCount;

    //region 构造方法

    public TableSelector(ITableScheme scheme, IDbDataSource source) {
        // Both arguments are required because the source supplies the context and host data set
        // that this selector shares with it for its whole life.
        AssertKit.notNull(scheme);
        AssertKit.notNull(source);

        // scheme and sourceScheme start as the same object; readMetaData(null) later uses
        // sourceScheme to restore the original scheme.
        this.scheme = scheme;
        this.sourceScheme = scheme;
        this.source = source;
        this.context = source.getContext();
        this.hostDataSet = source.getDataSet();

        // The key field map, the key array and the select field list are derived from the scheme
        // once here and cached; keyCount follows from the map size.
        TableSchemeData schemaData = TableSchemeData.create(context, scheme);
        setSchemeData(schemaData);
    }

    /**
     * 构造方法
     *
     * @param tableName 表的名称
     * @param source    数据源
     */
    public TableSelector(String tableName, IDbDataSource source) {
        // Each name-based constructor builds a scheme through DbUtil with the source's context and
        // then delegates to the scheme constructor, so all of them share the same initialisation.
        this(DbUtil.createTableScheme(tableName, source.getContext()), source);
    }

    /**
     * 构造方法
     *
     * @param tableName  表的名称
     * @param keyFields  主键字段纯昵称列表(多个昵称之间，以逗号分隔)
     * @param dataSource 数据源
     */
    public TableSelector(String tableName, String keyFields, IDbDataSource dataSource) {
        this(DbUtil.createTableScheme(tableName, keyFields, dataSource.getContext()), dataSource);
    }

    /**
     * 构造方法
     *
     * @param tableName  表的名称
     * @param keyFields  主键字段昵称列表(多个昵称之间，以逗号分隔)
     * @param fields     查询的字段的昵称列表(多个昵称之间，以逗号分隔)
     * @param dataSource 数据源
     */
    public TableSelector(String tableName, String keyFields, String fields, IDbDataSource dataSource) {
        this(DbUtil.createTableScheme(tableName, keyFields, fields, dataSource.getContext()), dataSource);
    }

    /**
     * 构造方法
     *
     * @param tableName    表的名称
     * @param source       数据源
     * @param nickStrategy 字段昵称策略
     */
    public TableSelector(String tableName, IDbDataSource source, IFieldNickNameStrategy nickStrategy) {
        this(DbUtil.createTableScheme(tableName, source.getContext(), nickStrategy), source);
    }

    /**
     * 构造方法
     *
     * @param tableName    表的名称
     * @param keyFields    主键字段纯昵称列表(多个昵称之间，以逗号分隔)
     * @param dataSource   数据源
     * @param nickStrategy 字段昵称策略
     */
    public TableSelector(String tableName, String keyFields, IDbDataSource dataSource, IFieldNickNameStrategy nickStrategy) {
        this(DbUtil.createTableScheme(tableName, keyFields, dataSource.getContext(), nickStrategy), dataSource);
    }

    /**
     * 构造方法
     *
     * @param tableName    表的名称
     * @param keyFields    主键字段纯昵称列表(多个昵称之间，以逗号分隔)
     * @param fields       查询的字段的昵称列表(多个昵称之间，以逗号分隔)
     * @param dataSource   数据源
     * @param nickStrategy 字段昵称策略
     */
    public TableSelector(String tableName, String keyFields, String fields, IDbDataSource dataSource, IFieldNickNameStrategy nickStrategy) {
        this(DbUtil.createTableScheme(tableName, keyFields, fields, dataSource.getContext(), nickStrategy), dataSource);
    }
    //endregion 构造方法

    //region 基础方法

    /**
     * 替换sql中的Where子句
     *
     * @param sql         原始sql
     * @param whereClause 新的where子句，为空时表示不需要where子句
     * @return 替换Where子句后的sql
     */
    private static String replaceWhereClause(String sql, String whereClause) {
        AssertKit.notEmpty(sql);
        AssertKit.notNull(whereClause);

        // Lowercasing finds " where " in any letter case. Everything from the first match onward
        // is dropped, including any ORDER BY after it, and the new clause is appended after a
        // space. Example: "SELECT a FROM t WHERE x = 1" with "WHERE y = 2" gives "SELECT a FROM t
        // WHERE y = 2". With no match, the whole sql is kept and the clause is appended.
        int index = sql.toLowerCase().indexOf(" where ");
        String result = sql;
        if (index > 0) {
            result = sql.substring(0, index);
        }
        result = result + " " + whereClause;
        return result;
    }

    /**
     * 设置数据库元数据
     *
     * @param schemaData 表结构
     */
    private void setSchemeData(TableSchemeData schemaData) {
        // keyCount is taken from the map size, so it counts distinct key nicknames.
        this.keyFieldInfos = schemaData.getKeyFieldInfos();
        this.keyFieldArray = schemaData.getKeyFieldArray();
        this.fields = schemaData.getSelectFields();
        this.keyCount = this.keyFieldInfos.size();
    }

    /**
     * 设置命令对象
     *
     * @param command 默认的命令对象，可能为null
     * @return 设置后的命令对象
     */
    final protected DbCommand setCommand(DbCommand command) {
        // A reused command has its parameters cleared so that values bound by the previous query
        // are not sent again with the new one.
        if (command == null) {
            command = context.createCommand();
        } else {
            command.getParameters().clear();
        }
        return command;
    }

    /**
     * 仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     *
     * @param action 仅仅执行查询数据行到数据集的操作
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    private DataRow selectRow(IDbAction action) {
        // Runs the action, which only fills the host data set, and then hands InternalDbUtil the
        // alias so the row is read from the table that the action filled.
        return InternalDbUtil.selectRow(action, hostDataSet, getTableAlias());
    }

    /**
     * 尝试仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     *
     * @param action 仅仅执行查询数据行到数据集的操作
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    private DataRow trySelectRow(IDbAction action) {
        return InternalDbUtil.trySelectRow(action, hostDataSet, getTableAlias());
    }

    /**
     * 处理查询时的参数，派生类可继承此方法做一些参数处理工作
     *
     * @param builder 用户提供的原始参数
     * @return 处理后的参数，默认什么都不处理，直接返回原始参数
     */
    protected IParamBuilder handleSelectParam(IParamBuilder builder) {
        // Called after the partition and fake-delete conditions have been merged, so an override
        // sees the combined builder. Returning null produces no WHERE clause and no parameters.
        return builder;
    }

    /**
     * 内部方法，用于组装sql，查询数据，并填充dt
     *
     * @param builder          查询参数创建器
     * @param orderBy          排序字符串，例如：Order By Field Desc Sort Asc
     * @param appendFakeDelete 是否组合假删除参数，如果为true，则执行所有参数的组合，包含分区和假删除，如果为false，则只组合查询参数和分区参数
     */
    private void internalSelect(IParamBuilder builder, String orderBy, boolean appendFakeDelete) {
        IParamBuilder partitionBuilder;
        // The partition condition is merged first and the fake-delete condition second. Either
        // merged builder may be null: builder is null for select(), and createFakeDeleteBuilder
        // returns null when no fake-delete info is set.
        if (partition != null) {
            partitionBuilder = createPartitionBuilder();
            builder = ParamBuilder.createParamBuilder(builder, partitionBuilder);
        }
        IParamBuilder fakeDeleteParameter;
        if (appendFakeDelete) {
            fakeDeleteParameter = createFakeDeleteBuilder();
            builder = ParamBuilder.createParamBuilder(builder, fakeDeleteParameter);
        }

        final IParamBuilder p = handleSelectParam(builder);

        StringBuilder sqlb = new StringBuilder();
        // WHERE is only written when the combined SQL is non-empty, and orderBy follows it.
        // Example: sql "A = ?" with orderBy "Order By A" gives "WHERE A = ? Order By A"; with no
        // conditions and no order the clause is an empty string.
        if (p != null && !StringKit.isEmpty(p.getSql())) {
            sqlb.append("WHERE ").append(p.getSql());
        }
        if (!StringKit.isEmpty(orderBy)) {
            sqlb.append(" ").append(orderBy);
        }
        String sql = sqlb.toString();
        // A null builder after the hook means the command runs with no parameter list.
        DbParameterList list = p == null ? null : p.getParameters();
        // The skeleton is rebuilt on every call because the previous query overwrote the command
        // text with its own WHERE clause.
        prepareSelectCommand();
        selectCommand.setCommandText(replaceWhereClause(selectCommand.getCommandText(), sql));
        // The fill targets the table named by the alias in the host data set, which is the same
        // table that getHostTable, selectRow and createVirtualTable use.
        selectCommand.fillDataSet(getTableAlias(), hostDataSet, list);
    }

    /**
     * 创建SQL语句骨架，各查询方法统一使用此骨架
     *
     * @return sql数据库查询命令
     */
    protected String getSkeletonSql() {
        // Every query path that calls prepareSelectCommand starts from this text, so an override
        // changes the base SELECT for select, selectRow and selectTableStructure alike.
        return SqlBuilder.createSelectSql(this);
    }

    /**
     * 准备SQL语法骨架
     */
    protected void prepareSelectCommand() {
        // The command must exist and have its parameters cleared before the skeleton text is set
        // on it.
        selectCommand = setCommand(selectCommand);
        selectCommand.setCommandText(getSkeletonSql());
    }

    /**
     * 获取所有字段列表,请保证返回的可迭代对象不为null
     *
     * @return 字段列表的迭代器，不能为null
     */
    protected Iterable<IFieldInfo> getFieldList() {
        return scheme.getFields();
    }

    //region 所有属性，请保证不为null
    final public String getRegName() {
        // Registers this selector under its table alias, so renaming the alias changes the
        // registration name too.
        return getTableAlias();
    }

    @Override
    final public IFieldInfo getItem(String nickName) {
        // Unlike getFieldInfo, this returns the scheme's result as it is, without asserting that
        // the field exists.
        return scheme.getItem(nickName);
    }

    /**
     * 获取数据集
     */
    @Override
    final public DataSet getDataSet() {
        return hostDataSet;
    }

    /**
     * 获取数据库上下文，通过此对象可以创建命令等信息
     */
    @Override
    final public DbContext getContext() {
        return context;
    }

    /**
     * 创建假删除条件参数
     *
     * @param context      数据库上下文
     * @param fieldIndexer 字段索引器
     * @return 参数创建器
     */
    @Override
    final public IParamBuilder createParamBuilder(DbContext context, IFieldInfoIndexer fieldIndexer) {
        // The context and indexer arguments are ignored; the condition is built from this
        // selector's own context and fake-delete info.
        return createFakeDeleteBuilder();
    }

    /**
     * 创建分区条件参数
     *
     * @param context 数据库上下文
     * @param indexer 字段索引器
     * @return 分区条件参数
     */
    @Override
    final public IParamBuilder createPartition(DbContext context, IFieldInfoIndexer indexer) {
        // As an IActivePartition this selector contributes no partition condition. Its own
        // partition field is used only through createPartitionBuilder.
        return null;
    }

    /**
     * 创建假删除参数
     */
    public IParamBuilder createFakeDeleteBuilder() {
        // Returns null when no fake-delete info is set. Otherwise the info builds its condition
        // against this selector's fields.
        if (!isFakeDelete()) return null;
        return fakeDelete.createParamBuilder(context, this);
    }

    //endregion 所有属性，请保证不为null

    //region 重要属性

    /**
     * 创建分区参数
     */
    public IParamBuilder createPartitionBuilder() {
        if (partition == null)
            return null;
        // Delegates to the assigned partition and passes this selector as the field indexer, so
        // partition fields resolve against the current scheme.
        return partition.createPartition(context, this);
    }

    /**
     * 表的名称
     */
    public final String getTableName() {
        return scheme.getTableName();
    }

    /**
     * 表的别名，未设置别名时为表的名称
     */
    public final String getTableAlias() {
        // The alias falls back to the table name when it is null or empty. The result names the
        // DataTable used for every fill, lookup and virtual table.
        return StringKit.isEmpty(scheme.getTableAlias()) ? getTableName() : scheme.getTableAlias();
    }

    /**
     * 假删除表达式信息
     */
    public final FakeDeleteInfo getFakeDelete() {
        return fakeDelete;
    }

    /**
     * 宿主数据集
     */
    public final DataSet getHostDataSet() {
        return hostDataSet;
    }

    /**
     * 数据查询器对应的表
     */
    public final DataTable getHostTable() {
        // Returns whatever the table collection yields for the alias. Before any query or
        // createVirtualTable the table may not exist, which newRow handles by loading the
        // structure.
        return hostDataSet.getTables().getItem(getTableAlias());
    }

    /**
     * 查询字段列表(不以逗号开头和结尾)，为null或空时查询所有字段
     */
    public final String getFields() {
        return fields;
    }

    /**
     * 查询返回给客户端的字段列表，默认和getFields相同，派生类可重写此方法
     *
     * @return 查询返回的字段列表
     */
    public String getListFields() {
        // selectTopRows uses this column list, so an override narrows paged results without
        // changing the fields used by the skeleton.
        return fields;
    }

    /**
     * 键字段个数
     */
    public final int getKeyCount() {
        return keyCount;
    }

    /**
     * 宿主数据源
     */
    public final IDbDataSource getSource() {
        return source;
    }

    /**
     * 【仅当键字段为1个时，才能使用此方法】
     * 主键字段名称，业务需要时可使用此字段赋值
     */
    public final String getKeyField() {
        // Only valid for a single key. With zero or several keys it throws, and the message
        // reports the actual count.
        if (keyCount == 1)
            return this.keyFieldArray[0].getNickName();
        throw new UnsupportedOperationException(String.format("只有一个字段是主键时，才能使用此方法。现在有%d个字段是主键", keyCount));
    }

    //endregion 重要属性

    /**
     * 是否使用假删除
     *
     * @return 设置了假删除信息时为true
     */
    public final boolean isFakeDelete() {
        // The presence of a FakeDeleteInfo is the only switch for fake-delete filtering; setting
        // it to null turns filtering off.
        return fakeDelete != null;
    }

    /**
     * 设置假删除表达式信息
     *
     * @param fakeDelete 假删除表达式信息
     */
    public final void setFakeDelete(FakeDeleteInfo fakeDelete) {
        this.fakeDelete = fakeDelete;
    }

    /**
     * 活动分区，分区参数
     */
    public final IActivePartition getPartition() {
        return partition;
    }

    /**
     * 设置活动分区，分区参数
     */
    public final void setPartition(IActivePartition partition) {
        this.partition = partition;
    }

    /**
     * 方案变更事件
     *
     * @param isSourceScheme 是否恢复为源方案
     * @param scheme         更新后的方案
     */
    protected void onMetaDataChanged(boolean isSourceScheme, ITableScheme scheme) {

    }
    //endregion 基础方法

    //region 用户自定义元数据
    public void readMetaData(ITableScheme metaData) {
        // Passing null restores the source scheme and rebuilds the caches through
        // TableSchemeData.create; a new scheme is wrapped with the TableSchemeData constructor
        // instead. The comparison is by identity, so passing the current scheme again does nothing
        // and does not fire the hook. The hook runs after the caches are updated, and the
        // partition and fake-delete settings are kept.
        if (metaData == null) {
            if (scheme != sourceScheme) {
                scheme = sourceScheme;
                TableSchemeData data = TableSchemeData.create(context, sourceScheme);
                setSchemeData(data);
                onMetaDataChanged(true, scheme);
            }
        } else if (scheme != metaData) {
            scheme = metaData;
            TableSchemeData data = new TableSchemeData(context, scheme);
            setSchemeData(data);
            onMetaDataChanged(false, scheme);
        }
    }

    public void readMetaData(ITableSchemeEx metaData) {
        // Converts the extended scheme to an ITableScheme and then applies the same identity-based
        // switch.
        readMetaData(MetaDataUtil.convertToTableScheme(metaData));
    }
    //endregion 用户自定义元数据

    //region Select方法簇

    /**
     * 查询表结构，加载到数据集中
     *
     * @return 查询到的数据表结构
     */
    public final DataTable selectTableStructure() {
        // "Where 1 = 0" matches no row, so the fill creates the columns of the alias table without
        // loading data. No partition or fake-delete condition is added here.
        prepareSelectCommand();
        selectCommand.setCommandText(replaceWhereClause(selectCommand.getCommandText(), "Where 1 = 0"));
        selectCommand.fillDataSet(getTableAlias(), hostDataSet);
        return getHostTable();
    }

    public final DataRow newRow() {
        // The table structure is loaded on demand. The new row is added to the table's rows at
        // once, so it is already part of the host table when it is returned.
        DataTable table = getHostTable();
        if (table == null) {
            table = selectTableStructure();
        }
        DataRow row = table.newRow();
        table.getRows().add(row);
        return row;
    }

    //region 基于虚拟方法的查询

    /**
     * 清空本地数据，填充当前数据集中数据行
     */
    public final void select() {
        // Loads every row that passes the partition and fake-delete conditions, with no ordering.
        internalSelect(null, "", true);
    }

    /**
     * 仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     * <p>
     * 数据读取器负责查询数据，但不返回给调用者，返回给调用者的是数据集中的数据行
     * </p>
     *
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow selectRow() {
        // Passes the no-argument select as the action, so the returned row comes from the freshly
        // reloaded alias table.
        return selectRow(this::select);
    }

    /**
     * 尝试仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     * <p>
     * 数据读取器负责查询数据，但不返回给调用者，返回给调用者的是数据集中的数据行
     * </p>
     *
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow trySelectRow() {
        return trySelectRow(this::select);
    }
    //endregion 基于虚拟方法的查询

    //region 基于IParamBuilder的查询

    /**
     * 清空本地数据，重新从数据库读取数据到当前数据表中
     *
     * @param builder 执行Where语句的sql语句和参数
     */
    public final void select(IParamBuilder builder) {
        // Public variants require a non-null builder, although internalSelect itself accepts null.
        AssertKit.notNull(builder);
        internalSelect(builder, null, true);
    }

    /**
     * 清空本地数据，不组合假删除参数，重新从数据库读取数据到当前数据表中
     *
     * @param builder 执行Where语句的sql语句和参数
     */
    public final void selectSimple(IParamBuilder builder) {
        // Skips the fake-delete condition only; the partition condition is still merged in.
        AssertKit.notNull(builder);
        internalSelect(builder, null, false);
    }

    /**
     * 清空本地数据，重新从数据库读取数据到当前数据表中
     *
     * @param builder 用户自定义sql语句参数
     * @param orderBy 排序字段
     */
    public final void select(IParamBuilder builder, String orderBy) {
        AssertKit.notNull(builder);
        internalSelect(builder, orderBy, true);
    }

    /**
     * 清空本地数据，不组合假删除参数，重新从数据库读取数据到当前数据表中
     *
     * @param builder 用户自定义sql语句参数
     * @param orderBy 排序字段
     */
    public final void selectSimple(IParamBuilder builder, String orderBy) {
        AssertKit.notNull(builder);
        internalSelect(builder, orderBy, false);
    }

    /**
     * 仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     * <p>
     * 数据读取器负责查询数据，但不返回给调用者，返回给调用者的是数据集中的数据行
     * </p>
     *
     * @param builder 执行Where语句的sql语句和参数
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow selectRow(IParamBuilder builder) {
        return selectRow(() -> select(builder));
    }

    /**
     * 尝试仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     * <p>
     * 数据读取器负责查询数据，但不返回给调用者，返回给调用者的是数据集中的数据行
     * </p>
     *
     * @param builder 执行Where语句的sql语句和参数
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow trySelectRow(IParamBuilder builder) {
        return trySelectRow(() -> select(builder));
    }
    //endregion 基于IParamBuilder的查询

    //region 基于字符串的查询

    /**
     * 仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     * <p>
     * 数据读取器负责查询数据，但不返回给调用者，返回给调用者的是数据集中的数据行
     * </p>
     *
     * @param builder 执行Where语句的sql语句和参数
     * @param orderBy 排序字段
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow selectRow(IParamBuilder builder, String orderBy) {
        return selectRow(() -> select(builder, orderBy));
    }

    /**
     * 尝试仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     * <p>
     * 数据读取器负责查询数据，但不返回给调用者，返回给调用者的是数据集中的数据行
     * </p>
     *
     * @param builder 执行Where语句的sql语句和参数
     * @param orderBy 排序字段
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow trySelectRow(IParamBuilder builder, String orderBy) {
        return trySelectRow(() -> select(builder, orderBy));
    }

    /**
     * 清空本地数据，重新从数据库读取数据到当前数据表中
     *
     * @param filterSql 执行Where语句的sql语句
     */
    public final void select(String filterSql) {
        // The filter text becomes a builder with no parameters and is placed into the WHERE clause
        // as it is given.
        AssertKit.notEmpty(filterSql);
        select(ParamBuilder.createSql(filterSql));
    }

    /**
     * 仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     * <p>
     * 数据读取器负责查询数据，但不返回给调用者，返回给调用者的是数据集中的数据行
     * </p>
     *
     * @param filterSql 执行Where语句的sql语句
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow selectRow(String filterSql) {
        return selectRow(() -> select(filterSql));
    }

    /**
     * 尝试仅仅查询数据行，加载到数据集中，返回查询到的第一行数据。
     * <p>
     * 数据读取器负责查询数据，但不返回给调用者，返回给调用者的是数据集中的数据行
     * </p>
     *
     * @param filterSql 执行Where语句的sql语句
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow trySelectRow(String filterSql) {
        return trySelectRow(() -> select(filterSql));
    }
    //endregion 基于字符串的查询

    //region 基于字段查询sql参数

    /**
     * 根据声明的字段和字段值，创建查询语句。
     *
     * @param filterSql 附加的过滤sql语句
     * @param fields    过滤字段列表
     * @param values    过滤值的列表
     * @return sql数据库参数, 即sql及相关参数
     */
    public final IParamBuilder createParamBuilder(String filterSql, String[] fields, Object... values) {
        AssertKit.notNull(fields);
        AssertKit.notNull(values);
        // Field i is paired with value i, so both arrays must have the same length; the message
        // reports both counts.
        AssertKit.isTrue(fields.length == values.length, "参数fields和values的个数不匹配，fields的个数为%d，而values的个数为%d", fields.length, values.length);

        List<IParamBuilder> list = new ArrayList<>(fields.length + 1);
        for (int i = 0; i < fields.length; i++) {
            // getFieldInfo asserts that each nickname exists in the scheme before an equality
            // condition is built for it. The extra filter is added last. Example: fields
            // {"A","B"}, values {1,2} and filter "C > 0" give three builders, which ParamBuilder
            // then combines.
            IParamBuilder p = ParamBuilder.createEqualSql(context, getFieldInfo(fields[i]), values[i]);
            list.add(p);
        }
        if (!StringKit.isEmpty(filterSql)) {
            list.add(ParamBuilder.createSql(filterSql));
        }
        return ParamBuilder.createParamBuilder(list);
    }

    /**
     * 根据过滤sql语句，创建查询语句。
     *
     * @param filterSql 过滤sql语句
     * @return sql数据库查询语法
     */
    public final IParamBuilder createParamBuilder(String filterSql) {
        // With an empty filter the list stays empty and ParamBuilder combines zero builders.
        List<IParamBuilder> list = new ArrayList<>();
        if (!StringKit.isEmpty(filterSql)) {
            list.add(ParamBuilder.createSql(filterSql));
        }
        return ParamBuilder.createParamBuilder(list);
    }

    /**
     * 根据声明的字段和字段值，查询数据。
     *
     * @param filterSql 附加的过滤sql语句
     * @param orderBy   排序字段
     * @param fields    过滤字段列表
     * @param values    过滤值的列表
     */
    public final void selectWithParams(String filterSql, String orderBy, String[] fields, Object... values) {
        IParamBuilder builder = createParamBuilder(filterSql, fields, values);
        select(builder, orderBy);
    }

    /**
     * 根据声明的字段和字段值，查询数据。
     *
     * @param fields 过滤字段列表
     * @param values 过滤值的列表
     */
    public final void selectWithParams(String[] fields, Object... values) {
        // Passes null for both the extra filter and the ordering.
        selectWithParams(null, null, fields, values);
    }

    /**
     * 根据声明的字段和字段值，查询数据行。
     *
     * @param fields 过滤字段列表
     * @param values 过滤值的列表
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow selectRowWithParams(String[] fields, Object... values) {
        return selectRow(() -> selectWithParams(fields, values));
    }

    /**
     * 根据声明的字段和字段值，尝试查询数据行。
     *
     * @param fields 过滤字段列表
     * @param values 过滤值的列表
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow trySelectRowWithParams(String[] fields, Object... values) {
        return trySelectRow(() -> selectWithParams(fields, values));
    }
    //endregion 基于字段查询sql参数

    //region 基于一个字段值的查询

    /**
     * 根据声明的字段和字段值，查询数据。
     *
     * @param field 过滤字段
     * @param value 过滤值
     */
    public final void selectWithParam(String field, Object value) {
        AssertKit.notEmpty(field);
        // The single value must be non-null here, while selectWithParams does not check its values
        // one by one.
        AssertKit.notNull(value);

        select(ParamBuilder.createEqualSql(context, getFieldInfo(field), value));
    }

    /**
     * 根据声明的字段和字段值，查询数据。
     *
     * @param filterSql 附加的过滤sql语句
     * @param orderBy   排序字段
     * @param field     过滤字段
     * @param value     过滤值
     */
    public final void selectWithParam(String filterSql, String orderBy, String field, Object value) {
        AssertKit.notEmpty(field);
        AssertKit.notNull(value);

        IParamBuilder p = ParamBuilder.createEqualSql(context, getFieldInfo(field), value);
        if (!StringKit.isEmpty(filterSql)) {
            p = ParamBuilder.createParamBuilder(p, ParamBuilder.createSql(filterSql));
        }
        select(p, orderBy);
    }

    /**
     * Builds the same equality condition as selectWithParam but loads at most rowCount rows
     * through selectTopRows, which requires rowCount to be above zero.
     */
    public final void selectTopWithParam(String filterSql, String orderBy, String field, Object value, int rowCount) {
        AssertKit.notEmpty(field);
        AssertKit.notNull(value);

        IParamBuilder p = ParamBuilder.createEqualSql(context, getFieldInfo(field), value);
        if (!Strings.isNullOrEmpty(filterSql)) {
            p = ParamBuilder.createParamBuilder(p, ParamBuilder.createSql(filterSql));
        }
        selectTopRows(rowCount, p, orderBy);
    }

    /**
     * 根据声明的字段和字段值，查询数据行。
     *
     * @param field 过滤字段
     * @param value 过滤值
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow selectRowWithParam(String field, Object value) {
        return selectRow(() -> selectWithParam(field, value));
    }

    /**
     * 根据声明的字段和字段值，尝试查询数据行。
     *
     * @param field 过滤字段
     * @param value 过滤值
     * @return 查询到的数据行 此行数据为当前数据集中数据行的引用
     */
    public final DataRow trySelectRowWithParam(String field, Object value) {
        return trySelectRow(() -> selectWithParam(field, value));
    }
    //endregion 基于一个字段值的查询

    //region 基于主键的查询

    /**
     * 重新从数据库读取数据到当前数据表中
     *
     * @param keys 按顺序声明为查询主键的值，注意必须与主键字段的顺序一致
     */
    public final void selectWithKeys(Object... keys) {
        AssertKit.notNull(keys, "查询数据的主键不能为空");
        // The number of key values must equal keyCount. Example: for a two-key table, keys (10,
        // "x") give 10 to keyFieldArray[0] and "x" to keyFieldArray[1], so the order must match
        // the key fields' order.
        AssertKit.isTrue(keyCount == keys.length, "参数values的个数和表的主键字段个数不匹配，主键的个数为[%d]，而values的个数为[%d]", keyCount, keys.length);

        IParamBuilder[] params = new IParamBuilder[keyCount];
        for (int i = 0; i < keyCount; i++) {
            params[i] = ParamBuilder.createEqualSql(context, keyFieldArray[i], keys[i]);
        }

        select(ParamBuilder.createParamBuilder(params));
    }

    /**
     * 根据主键值，从数据库获取数据
     *
     * @param keys 按顺序声明为查询主键的值，注意必须与主键字段的顺序一致
     * @return 查询到的数据行
     */
    public final DataRow selectRowWithKeys(Object... keys) {
        AssertKit.notNull(keys, "查询数据的主键不能为空");

        // The null check runs before the action is deferred, so a missing key array fails before
        // InternalDbUtil is reached.
        return selectRow(() -> selectWithKeys(keys));
    }

    /**
     * 根据主键值，尝试从数据库获取数据
     *
     * @param keys 按顺序声明为查询主键的值，注意必须与主键字段的顺序一致
     * @return 查询到的数据行
     */
    public final DataRow trySelectRowWithKeys(Object... keys) {
        AssertKit.notNull(keys, "查询数据的主键不能为空");

        return trySelectRow(() -> selectWithKeys(keys));
    }
    //endregion 基于主键的查询

    //endregion Select方法簇

    /**
     * 创建虚拟表，不需要主键信息。
     * <p>
     * 如果表已存在，则返回已经存在的表，否则创建后返回
     * </p>
     *
     * @return 虚拟表
     */
    public final DataTable createVirtualTable() {
        DataTableCollection tables = hostDataSet.getTables();
        String tableName = getTableAlias();
        // If a table already exists under the alias it is returned unchanged; otherwise one is
        // built from the scheme's fields without touching the database.
        if (!tables.contains(tableName)) {

            DataTable table = DataSetUtil.createDataTable(tableName, scheme.getFields());
            tables.add(table);
            return table;
        }
        return tables.getItem(tableName);
    }

    /**
     * 获取一个业务唯一号
     *
     * @return 唯一号
     */
    public final String createUniId() {
        // The unique id is requested per table name, not per alias, so selectors that share a
        // table but use different aliases draw from the same name.
        return context.getUniId(this.getTableName());
    }

    /**
     * 获取数据库字段的显示名称
     *
     * @param nickName 纯字段昵称
     * @return 字段的显示名称
     */
    public final String getDisplayName(String nickName) {
        AssertKit.notEmpty(nickName);
        return this.getFieldInfo(nickName).getDisplayName();
    }

    /**
     * 获取字段信息
     *
     * @param nickName 字段昵称
     * @return 字段信息
     */
    public final IFieldInfo getFieldInfo(String nickName) {
        AssertKit.notEmpty(nickName);
        IFieldInfo result = scheme.getItem(nickName);
        // Fails with a message naming the alias and nickname, instead of returning null as getItem
        // does.
        AssertKit.notNull(result, "在表%s的TableSelector中，没有找到字段名为%s的字段，请确认", getTableAlias(), nickName);
        return result;
    }

    /**
     * 检查字段名称是否是为主键
     *
     * @param nickName 字段名称
     * @return 是否为主键，true，是，false不是主键
     */
    public final boolean isKey(String nickName) {
        AssertKit.notEmpty(nickName);
        // Matches the nickname exactly against the keys of keyFieldInfos.
        return keyFieldInfos.containsKey(nickName);
    }

    /**
     * 键字段数组，可直接获取键值
     *
     * @return 主键的数组
     */
    public final IFieldInfo[] getKeyFieldArray() {
        // A fresh array is built from the map on each call, in the map's insertion order, so
        // callers can change it without affecting the cached keyFieldArray.
        IFieldInfo[] result = new IFieldInfo[keyFieldInfos.size()];
        return keyFieldInfos.values().toArray(result);
    }

    /**
     * 可发送到客户端的字段信息
     *
     * @return 可发送到客户端的字段信息集合，默认返回null
     */
    public IFieldInfo[] getSendFieldArray() {
        // Returns null by default; subclasses decide which fields may be sent.
        return null;
    }

    private void assertColumn(DataColumn column, DataTable table, String nickName) {
        // Fails with the table and field names when a key column is missing from the table.
        AssertKit.notNull(column, "表%s中不存在字段%s，请检查数据表是否正确", table.getTableName(), nickName);
    }

    /**
     * 设置主键，表中没有列时不做任何处理
     *
     * @param table 主键信息存取的表
     */
    public final void setPrimaryKeys(DataTable table) {
        AssertKit.notNull(table);

        DataColumnCollection columns = table.getColumns();
        // A table with no columns, for example one not yet filled, is left without a primary key
        // and no assertion runs.
        if (columns.isEmpty()) {
            return;
        }
        // A single key goes through getKeyField. Any other count, zero included, builds an array
        // in getKeyFieldArray order, so zero keys pass an empty array to setPrimaryKey.
        if (keyCount == 1) {
            DataColumn column = columns.getItem(getKeyField());
            assertColumn(column, table, getKeyField());
            table.setPrimaryKey(column);
        } else {
            DataColumn[] columnArray = new DataColumn[keyCount];
            IFieldInfo[] keysArray = getKeyFieldArray();
            for (int i = 0; i < keyCount; i++) {
                String nickName = keysArray[i].getNickName();
                DataColumn column = columns.getItem(nickName);
                assertColumn(column, table, nickName);
                columnArray[i] = column;
            }
            table.setPrimaryKey(columnArray);
        }
    }

    /**
     * 从某个数据源表中，查找数据
     *
     * @param table     要加载数据的表
     * @param sourceRow 包含主键的数据行
     * @return 若未找到，则返回null
     */
    public final DataRow findRow(DataTable table, DataRow sourceRow) {
        AssertKit.notNull(table);
        AssertKit.notNull(sourceRow);
        // An empty table returns null before the primary key is checked.
        if (table.getRows().size() == 0) {
            return null;
        }
        // findByPrimaryKey needs a primary key on the table, for example one set by
        // setPrimaryKeys.
        AssertKit.isTrue(table.getPrimaryKey() != null && table.getPrimaryKey().length > 0, "表%s没有设置主键，无法执行FindRow操作", table.getTableName());
        int i = 0;
        // Key values are collected in keyFieldArray order, and findByPrimaryKey receives them in
        // that order.
        Object[] keyValue = new Object[keyFieldArray.length];
        for (IFieldInfo field : keyFieldArray) {
            try {
                // Any failure to read a key column from sourceRow is rethrown as DataNewException
                // naming that field.
                keyValue[i++] = sourceRow.getItem(field.getNickName());
            } catch (Exception ex) {
                throw new DataNewException(String.format("sourceRow中没有字段%s，请检查", field.getNickName()), ex, this);
            }
        }
        return table.findByPrimaryKey(keyValue);
    }

    /**
     * 查询前若干行数据到当前数据表中
     *
     * @param topCount 最多返回多少行数据
     * @param builder  执行Where语句的sql语句和参数
     * @param orderBy  排序字段
     */
    public final void selectTopRows(int topCount, IParamBuilder builder, String orderBy) {
        AssertKit.notNull(builder);
        // The row limit must be positive; zero or negative values fail here.
        AssertKit.isTrue(topCount > 0, "topCount必须大于0");

        //region 注入分区
        if (partition != null) {
            // The partition condition is merged before the fake-delete condition, as in
            // internalSelect. This path has no handleSelectParam hook and no simple variant.
            IParamBuilder partitionBuilder = createPartitionBuilder();
            builder = ParamBuilder.createParamBuilder(builder, partitionBuilder);
        }
        //endregion 注入分区

        builder = ParamBuilder.createParamBuilder(builder, createFakeDeleteBuilder());

        // The WHERE keyword is only added when the combined condition is non-empty.
        String whereSql = builder.getSql();
        if (!StringKit.isEmpty(whereSql)) {
            whereSql = "WHERE " + whereSql;
        }

        // The context configuration builds paged list SQL from the list fields, the escaped table
        // name rather than the alias, the key fields, the WHERE text, the ordering, a start offset
        // of 0 and topCount rows. The skeleton SQL is not used here.
        IListSqlContext listContext = context.getContextConfig().getListSql(getListFields(), context.escapeName(getTableName()), getKeyFieldArray(), whereSql, orderBy, 0, topCount);

        // A separate SqlSelector runs the list SQL with the combined builder's parameters, and
        // setListData then loads the result into the host data set under the alias.
        SqlSelector selector = new SqlSelector(context, hostDataSet);
        selector.setSql(listContext.getListSql(), builder);
        context.getContextConfig().setListData(listContext, selector, hostDataSet, 0, topCount, getTableAlias());
    }

    @Override
    public String toString() {
        return String.format("表%s的数据读取器", getTableAlias());
    }

    @Override
    public int compareTo(TableSelector o) {
        // Orders selectors by alias with case-sensitive String comparison. A null argument sorts
        // first, and two selectors with the same alias compare as 0 even when equals is false.
        if (o == null) return 1;
        return getTableAlias().compareTo(o.getTableAlias());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only objects of exactly the same class can be equal, so a subclass instance never equals
        // a plain TableSelector.
        if (o == null || getClass() != o.getClass()) return false;
        TableSelector that = (TableSelector) o;
        // Mutable fields such as scheme, partition, fakeDelete and selectCommand take part, so the
        // result can change after readMetaData, setPartition, setFakeDelete or the first query,
        // which creates the command.
        return keyCount == that.keyCount &&
                Objects.equals(sourceScheme, that.sourceScheme) &&
                Objects.equals(source, that.source) &&
                Objects.equals(context, that.context) &&
                Objects.equals(hostDataSet, that.hostDataSet) &&
                Objects.equals(scheme, that.scheme) &&
                Objects.equals(keyFieldInfos, that.keyFieldInfos) &&
                Arrays.equals(keyFieldArray, that.keyFieldArray) &&
                Objects.equals(fakeDelete, that.fakeDelete) &&
                Objects.equals(partition, that.partition) &&
                Objects.equals(selectCommand, that.selectCommand) &&
                Objects.equals(fields, that.fields);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(sourceScheme, source, context, hostDataSet, scheme, keyFieldInfos, fakeDelete, partition, selectCommand, fields, keyCount);
        // The key array is hashed by its contents, matching the Arrays.equals comparison in
        // equals.
        result = 31 * result + Arrays.hashCode(keyFieldArray);
        return result;
    }
}
