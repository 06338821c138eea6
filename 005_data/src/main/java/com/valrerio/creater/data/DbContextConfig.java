/*
 * Describes one named database connection: its driver, URL, credentials, pool sizes and the names
 * of its SQL and db provider plugins. It is filled either from @SimpleAttribute settings (with
 * DbContextConfigConverter resolving references) or through create. Pieces are built lazily and
 * cached on first use: the Hikari data source, the connection provider wrapped around it, and the
 * two plugin instances looked up by name. SQL-dialect work such as escaping, paging SQL, functions
 * and unique ids is handed to the SQL provider. idTable keeps the latest id pair per name for
 * every context created from this config.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.TypeConverter;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.provider.impl.UniIdProc;
import com.valrerio.creater.metadata.IFieldInfo;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

/**
 * 数据库配置项
 */
@TypeConverter(DbContextConfigConverter.class)
public final class DbContextConfig implements IRegName {

    /**
     * Concurrent map shared by all contexts of this config; a lookup for an unknown name returns
     * null.
     */
    private final Map<String, UniIdProc.IdPair> idTable = new ConcurrentHashMap<>();

    /**
     * Built on the first getDataSource call unless setSource supplied one beforehand.
     */
    private DataSource source;
    /**
     * SQL provider plugin, created from sqlProvider on first use.
     */
    private ISqlProvider internalProvider;
    /**
     * Db provider plugin, created from the dbProvider name on first use.
     */
    private IDbProvider internalDbProvider;
    @SimpleAttribute
    private String name;
    @SimpleAttribute
    public String dbProvider;
    @SimpleAttribute
    private boolean isDefault;
    @SimpleAttribute
    private String sqlProvider;
    @SimpleAttribute(defaultValue = "1")
    private int idStep;
    @SimpleAttribute
    private String connectionString;
    @SimpleAttribute
    private boolean encode;
    @SimpleAttribute
    private String userName;
    @SimpleAttribute
    private String password;
    @SimpleAttribute
    private String driver;
    @SimpleAttribute(defaultValue = "5")
    private int maxConnections;
    @SimpleAttribute(defaultValue = "2")
    private int minConnections;
    @SimpleAttribute
    private long executeTimeout;

    /**
     * Wraps getDataSource under the registration name once it is first asked for, unless one was
     * set explicitly.
     */
    private IDbConnectionProvider connectionProvider;

    private DbContextConfig(String name, String sqlProvider, String dbProvider, String connStr, String userName, String password, String driver) {
        this.name = name;
        this.sqlProvider = sqlProvider;
        this.dbProvider = dbProvider;
        this.connectionString = connStr;
        this.userName = userName;
        this.password = password;
        this.driver = driver;
        //默认IDStep为1
        this.idStep = 1;
        //默认MaxConnections为5
        this.maxConnections = 5;
        //默认MinConnections为2
        this.minConnections = 2;
    }

    /**
     * Fields keep Java defaults (zero pool sizes, idStep 0, null names) until they are filled in
     * afterwards.
     */
    public DbContextConfig() {
    }

    /**
     * Name and password are not asserted, so an empty password is accepted here.
     */
    public static DbContextConfig create(String name, String sqlProvider, String dbProvider, String connectionString, String userName, String password, String driver) {
        AssertKit.notEmpty(sqlProvider, "sqlProvider不能为空");
        AssertKit.notEmpty(dbProvider, "dbProvider不能为空");
        AssertKit.notEmpty(connectionString, "connectionString不能为空");
        AssertKit.notEmpty(userName, "数据库账号不能为空");
        AssertKit.notEmpty(driver, "数据库驱动不能为空");

        return new DbContextConfig(name, sqlProvider, dbProvider, connectionString, userName, password, driver);
    }

    /**
     * Synchronized with a second null check, so concurrent first callers of getDataSource end up
     * with a single pool.
     */
    private synchronized void createSource() {
        if (source == null) {
            HikariConfig config = new HikariConfig();
            config.setDriverClassName(this.driver);
            config.setJdbcUrl(this.connectionString);
            config.setUsername(this.userName);
            config.setPassword(this.password);

            // minConnections is passed through unchanged; encode and executeTimeout are not
            // applied to the pool.
            config.setMinimumIdle(this.minConnections);

            // The stored value itself is raised, e.g. a configured 1 becomes 2 and
            // getMaxConnections afterwards returns 2.
            if (this.maxConnections < 2) {
                this.maxConnections = 2;
            }
            config.setMaximumPoolSize(this.maxConnections);

            this.source = new HikariDataSource(config);
        }
    }

    /**
     * 设置数据源信息
     *
     * @param source 数据源
     */
    public void setSource(DataSource source) {
        // A connection provider that is already cached keeps the old source; only one built later
        // sees this one.
        this.source = source;
    }

    public DataSource getDataSource() {
        if (source == null) {
            createSource();
        }
        return source;
    }

    public IDbConnectionProvider getConnectionProvider() {
        // Cached after the first call, so later setSource or setMaxConnections calls don't reach
        // the pool it already wraps.
        if (connectionProvider == null) {
            connectionProvider = new DataSourceConnectionProvider(getRegName(), getDataSource());
        }

        return connectionProvider;
    }

    public void setConnectionProvider(IDbConnectionProvider connectionProvider) {
        this.connectionProvider = connectionProvider;
    }

    public String getName() {
        return name;
    }

    public String getDbProvider() {
        return dbProvider;
    }

    public boolean isDefault() {
        return isDefault;
    }


    public String getSqlProvider() {
        return sqlProvider;
    }

    public int getIdStep() {
        return idStep;
    }

    /**
     * 设置id步幅
     *
     * @param idStep id步幅
     */
    public void setIdStep(int idStep) {
        this.idStep = idStep;
    }

    public String getConnectionString() {
        return connectionString;
    }

    public boolean isEncode() {
        return encode;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }


    public String getDriver() {
        return driver;
    }

    @Override
    public String getRegName() {
        // The config name doubles as the registration name used by the connection provider and by
        // loader lookups.
        return name;
    }

    public ISqlProvider getInternalSqlProvider() {
        if (internalProvider == null) {
            // Resolved through the plugin factory key together with the configured sqlProvider
            // name, then cast to ISqlProvider.
            internalProvider = (ISqlProvider) PlugInFactoryManager.createInstance("__sql_provider_factory", this.sqlProvider);
        }

        return internalProvider;
    }

    public IDbProvider getInternalDbProvider() {
        if (internalDbProvider == null) {
            // Same lazy lookup as the SQL provider, but under the db provider factory key and the
            // dbProvider name.
            internalDbProvider = (IDbProvider) PlugInFactoryManager.createInstance("__dn_plugin_db_provider_factory", this.dbProvider);
        }

        return internalDbProvider;
    }

    public DbContext createDbContext() {
        // Each call returns a new, unopened context that shares this config's pool, plugins and id
        // table.
        return new DbContext(this);
    }

    public String getFunction(String funcName, Object... funcParams) {
        return getInternalSqlProvider().getFunction(funcName, funcParams);
    }

    /**
     * 获取批次号等
     *
     * @param name      获取什么类型的id,不同type间id互不影响
     * @param dbContext 数据库连接上下文
     * @return 新的ID序号
     */
    public String getUniId(String name, DbContext dbContext) {
        // The context is passed along so the SQL provider can run its id statements on that
        // session.
        return getInternalSqlProvider().getUniId(name, dbContext);
    }

    public void setListData(IListSqlContext context, ISimpleAdapter result, DataSet source, int startRecord, int maxRecords, String srcTable) {
        // Passes straight through to the SQL provider with the given paging window and source
        // table.
        getInternalSqlProvider().setListData(context, result, source, startRecord, maxRecords, srcTable);
    }

    /**
     * 获取Sql中的保留字或不能识别的关键字等转义后的结果
     *
     * @param name 需要转义的关键字
     * @return 转换后的风格
     */
    public String escapeName(String name) {
        return getInternalSqlProvider().escapeName(name);
    }

    /**
     * 获取分页的查询Sql
     *
     * @param selectSql            查询语句
     * @param tableName            查询的表名
     * @param keyFields            主键字段名称
     * @param condition            查询条件
     * @param orderByStr           排序
     * @param offsetRecordsCount   起始位置
     * @param expectedRecordsCount 需要记录的数量
     * @return 查询SQL语句上下文
     */
    public IListSqlContext getListSql(String selectSql, String tableName, IFieldInfo[] keyFields, String condition, String orderByStr, int offsetRecordsCount, int expectedRecordsCount) {
        return getInternalSqlProvider().getListSql(selectSql, tableName, keyFields, condition, orderByStr, offsetRecordsCount, expectedRecordsCount);
    }

    /**
     * 获取分页的左连接查询Sql
     *
     * @param selectSql            查询语句
     * @param leftSelectSql        左查询语句
     * @param leftTableName        左查询表名称
     * @param rightSelectSql       右查询语句
     * @param rightTableName       右查询表名称
     * @param keyFields            主键字段名称
     * @param onCondition          On条件
     * @param whereCondition       Where条件
     * @param orderByStr           排序
     * @param offsetRecordsCount   起始位置
     * @param expectedRecordsCount 需要记录的数量
     * @return 查询SQL语句上下文
     */
    public IListSqlContext getLeftJoinListSql(String selectSql, String leftSelectSql, String leftTableName, String rightSelectSql, String rightTableName, IFieldInfo[] keyFields, String onCondition, String whereCondition, String orderByStr, int offsetRecordsCount, int expectedRecordsCount) {
        return getInternalSqlProvider().getLeftJoinListSql(selectSql, leftSelectSql, leftTableName, rightSelectSql, rightTableName, keyFields, onCondition, whereCondition, orderByStr, offsetRecordsCount, expectedRecordsCount);
    }

    public int getCommitResult() {
        // The value comes from the db provider plugin.
        return getInternalDbProvider().getCommitResult();
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    public void setMaxConnections(int maxConnections) {
        // Takes effect only if set before the pool is created.
        this.maxConnections = maxConnections;
    }

    public int getMinConnections() {
        return minConnections;
    }

    public void setMinConnections(int minConnections) {
        this.minConnections = minConnections;
    }

    public long getExecuteTimeout() {
        return executeTimeout;
    }

    public void setExecuteTimeout(long executeTimeout) {
        this.executeTimeout = executeTimeout;
    }

    public UniIdProc.IdPair getIdPair(String objName) {
        // Returns null when no pair has been stored under that name yet.
        return idTable.get(objName);
    }

    public void setIdPair(String barcodeTypeName, UniIdProc.IdPair latestIdPair) {
        // Replaces any earlier pair stored for the same name.
        idTable.put(barcodeTypeName, latestIdPair);
    }
}
