package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.impl.InternalTableScheme;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.MetaDataUtil;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据库命令处理类
 * <p/>
 * 命令处理，主要处理执行sql,并且是否返回DataTable。
 */
public class DbCommand {

    /**
     * SQL run by every execute path and returned by toString; it must be set before any execution,
     * since getStatement reads it directly.
     */
    private String commandText;

    /**
     * Replaced, never appended to, by setDataParameter; bound to a statement either once by
     * setCommandParameter or per row by setParameters.
     */
    private DbParameterList parameters;

    /**
     * Held only by addBatch and executeRowsUpdate so the caller can release it later through
     * closeStatement; every other path uses a local statement closed in its own finally block.
     */
    private PreparedStatement statement;

    private DbContext context;

    /**
     * When set, it creates statements in place of the connection handler and is called back after
     * nonquery updates, batches and single-row updates.
     */
    private IPreparedStatementProcessor stmtProcessor;

    /**
     * Handed to every InternalTableScheme built by this command.
     */
    private IFieldNickNameStrategy fieldNickNameStrategy = IFieldNickNameStrategy.COMMON_NICK_NAME;

    private DbCommand() {
        // Created here so both package constructors start with an empty, non-null parameter list.
        parameters = new DbParameterList();

    }

    DbCommand(DbContext context) {
        this();
        // Most methods read the context field directly rather than through getDbContext, so it has
        // to be non-null for them.
        this.context = context;
    }

    DbCommand(DbContext context, IFieldNickNameStrategy fieldNickNameStrategy) {
        this();
        this.context = context;
        this.fieldNickNameStrategy = fieldNickNameStrategy;
    }

    /**
     * 表结构校验，目前不做任何检查
     * 
     * @param metaData
     * @param table 需要进行校验的数据表
     * @throws SQLException
     */
    private static void compareTable(ResultSetMetaData metaData, DataTable table) throws SQLException {
        // Called from createDataTable when the DataSet already holds the table; since it returns
        // at once, rows are filled into the existing columns whatever columns the result set has.
        return;
    }

    /**
     * 
     * 根据命令文本创建PreparedStatement，设置了stmtProcessor时由其创建
     * 
     */

    final PreparedStatement getStatement() throws SQLException {
        // A command text such as "  SELECT id FROM t" is trimmed and lowercased, starts with
        // "select" and gets the read statement; anything else, including text beginning with WITH,
        // gets the general one. With a processor set, this test is skipped entirely.
        IJdbcConnectionHandler connectionHandler = getDbContext().getJdbcConnectionHandler();
        if (stmtProcessor == null) {
            if (commandText.trim().toLowerCase().startsWith("select")) {
                return connectionHandler.createPrepareStatementForRead(commandText);
            }
            return connectionHandler.createPrepareStatement(commandText);
        }
        return stmtProcessor.prepare(getDbContext(), connectionHandler, commandText);
    }

    /**
     * 获得dbprovider
     * 
     * 
     * @return IDbProvider
     */
    IDbProvider getDbProvider() {
        // Both providers come from the context's configuration, so a null context fails here
        // through getDbContext.
        return getDbContext().getContextConfig().getInternalDbProvider();
    }

    /**
     * 
     * 获得sqlProvider
     * 
     * 
     * @return ISqlProvider
     */
    ISqlProvider getSqlProvider() {
        return getDbContext().getContextConfig().getInternalSqlProvider();
    }

    private ITableScheme internalCreateTableScheme(String tableName, String keyFields, String sql) {
        // The finally block closes the context, so it must be one this method opened itself; an
        // already open context is refused rather than closed under its caller.
        if (context.isOpen()) {
            throw new DataNewException("connection处于打开状态，请关闭connection链接", this);
        }
        // Traced with no parameters, because the metadata query binds none.
        ISqlTrace trace = SqlLog.trace(sql, null);
        PreparedStatement stmt = null;
        try {
            context.open();
            // sql 为 WHERE 1 = 0 形式，只用来获取元数据
            commandText = sql;
            // The metadata query replaces whatever SQL the command held, and stays as its command
            // text afterwards.
            stmt = getStatement();
            ResultSetMetaData meta = stmt.getMetaData();
            trace.success();
            return new InternalTableScheme(tableName, keyFields, meta, fieldNickNameStrategy);
        } catch (SQLException e) {
            trace.fail(e);
            // The trace is marked failed before the provider converts the SQLException into the
            // exception that is thrown.
            throw getDbProvider().handleSqlException(this, "CreateTableScheme", e);
        } finally {
            // The statement is closed before the context so it is released while its connection is
            // still open.
            closeStmt(stmt);
            context.close();
        }
    }

    /**
     * 
     * 根据sql语句生产tableScheme
     * 
     * @param sql
     * @param tableName
     * @param keyFields
     * @return ITableScheme
     */
    public final ITableScheme createSqlTableScheme(String sql, String tableName, String keyFields) {
        AssertKit.notEmpty(sql);
        AssertKit.notEmpty(tableName);
        AssertKit.notEmpty(keyFields);

        // For sql "select a from t" and tableName "x" this gives "SELECT * FROM (select a from t)
        // x WHERE 1 = 0": the table name doubles as the derived-table alias, and the false
        // condition yields column metadata with no rows.
        String newSql = String.format("SELECT * FROM (%s) %s WHERE 1 = 0", sql, tableName);
        return internalCreateTableScheme(tableName, keyFields, newSql);
    }

    /**
     * 
     * 根据表名生成tableScheme
     * 
     * @param tableName
     * @param keyFields
     * @return ITableScheme
     */
    public final ITableScheme createTableScheme(String tableName, String keyFields) {
        AssertKit.notEmpty(tableName);
        AssertKit.notEmpty(keyFields);
        // For tableName "orders" the metadata query is "SELECT * FROM orders WHERE 1 = 0".
        String sql = String.format("SELECT * FROM %s WHERE 1 = 0", tableName);
        return internalCreateTableScheme(tableName, keyFields, sql);
    }

    /**
     * 
     * 根据主键字段fields建立tableScheme
     * 
     * @param tableName
     * @param keyFields
     * @param fields
     * @return ITableScheme
     */
    public final ITableScheme createTableScheme(String tableName, String keyFields, String fields) {
        AssertKit.notEmpty(tableName);
        AssertKit.notEmpty(keyFields);
        AssertKit.notEmpty(fields);

        // For fields "id,name" and tableName "orders" the query is "SELECT id,name FROM orders
        // WHERE 1 = 0", so the scheme covers only the listed columns.
        String sql = String.format("SELECT %s FROM %s WHERE 1 = 0", fields, tableName);
        return internalCreateTableScheme(tableName, keyFields, sql);

    }

    /**
     * 
     * 根据表名生产tableScheme
     * 
     * @param tableName
     * @return ITableScheme
     */
    public final ITableScheme createTableScheme(String tableName) {
        // Unlike the other overloads, this one takes no key field list and instead hands the
        // connection's DatabaseMetaData to InternalTableScheme; tableName is not checked for
        // emptiness here.
        if (context.isOpen()) {
            throw new DataNewException("connection处于打开状态，请关闭connection链接", this);
        }
        ISqlTrace trace = null;
        try {
            context.open();

            commandText = String.format("SELECT * FROM %s WHERE 1 = 0", tableName);
            // The trace is created inside the try after opening, so it can still be null in the
            // catch block when opening fails, hence the null check there.
            trace = SqlLog.trace(commandText, null);
            PreparedStatement stmt = getStatement();
            try {

                ResultSetMetaData meta = stmt.getMetaData();
                DatabaseMetaData dbMeta = context.getConnection().getMetaData();
                trace.success();
                return new InternalTableScheme(tableName, dbMeta, meta, fieldNickNameStrategy);
            } finally {
                // The inner finally closes the statement before the outer finally closes the
                // context.
                stmt.close();
            }
        } catch (SQLException e) {
            if (trace != null) {
                trace.fail(e);
            }
            throw getDbProvider().handleSqlException(this, "CreateTableScheme", e);
        } finally {
            context.close();
        }

    }

    public final String getCommandText() {
        return commandText;
    }

    public final void setCommandText(String commandText) {
        this.commandText = commandText;
    }

    /**
     * 
     * 返回当前DbContext
     * 
     * 
     * @return DbContext
     */
    protected final DbContext getDbContext() {
        if (context == null) {
            throw new DataNewException("数据库连接失败，请先设置数据库连接", this);
        }
        return context;
    }

    /**
     * 执行返回影响行的函数
     * 
     * @param args
     * @return Integer:影响的行数
     */
    public final int executeNonQuery(DbParameterList args) {
        // Parameters are replaced by args before running; args must not be null, because
        // setDataParameter iterates it directly.
        setDataParameter(args);
        return this.executeNonQuery();
    }

    public final int executeNonQuery(ISqlPattern pattern) {
        DbContext dbContext = this.getDbContext();
        IDbProvider dbProvider = this.getDbProvider();
        ISqlProvider sqlProvider = this.getSqlProvider();
        // The pattern supplies both the SQL and its parameters from the same context and
        // providers, overwriting the command's current text and parameters before the shared
        // executeNonQuery path runs.
        this.setCommandText(pattern.getSql(dbContext, dbProvider, sqlProvider));
        this.setDataParameter(pattern.getParameters(dbContext, dbProvider, sqlProvider));
        return this.executeNonQuery();
    }

    void setDataParameter(Iterable<DbDataParameter> args) {
        // Null entries are dropped, e.g. [p1, null, p2] becomes [p1, p2]; binding positions are
        // not shifted by this, because each parameter carries its own index.
        parameters.clear();
        for (DbDataParameter parameter : args) {
            if (parameter != null) {
                parameters.add(parameter);
            }
        }
    }

    /**
     * 
     * 获得字段命名策略
     * 
     * 
     * @return IFieldNickNameStrategy
     */
    public IFieldNickNameStrategy getFieldNickNameStrategy() {
        return fieldNickNameStrategy;
    }

    /**
     * 
     * 
     * 设置字段命名策略
     * 
     */
    public void setFieldNickNameStrategy(IFieldNickNameStrategy fieldNickNameStrategy) {
        this.fieldNickNameStrategy = fieldNickNameStrategy;
    }

    /**
     * 执行返回影响行的函数
     * 
     * @return Integer:影响的行数
     */
    public final int executeNonQuery() {
        int result = -1;

        // Whether the context was already open decides, in finally, whether this call closes it; a
        // caller's open context is left open.
        boolean isOpen = context.isOpen();
        ISqlTrace trace = null;
        PreparedStatement stmt = null;
        try {
            if (!isOpen) {
                getDbContext().open();
            }
            trace = SqlLog.trace(commandText, parameters);
            stmt = this.getStatement();
            setCommandParameter(stmt);

            // Always replaces the initial -1 when it succeeds; on failure an exception is thrown
            // instead of returning a count.
            result = stmt.executeUpdate();

            if (stmtProcessor != null) {
                // Called while the statement is still open, before the finally block closes it.
                stmtProcessor.processNonQuery(context, stmt);
            }

            trace.success();
        } catch (SQLException e) {
            if (trace != null) {
                trace.fail(e);
            }
            throw getDbProvider().handleSqlException(this, "ExecuteNonQuery", e);
        } finally {
            // Errors from closing the statement are swallowed so they neither mask the result or
            // the original exception nor stop the context from being closed.
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
            if (!isOpen) {
                getDbContext().close();
            }
        }
        return result;
    }

    private void setCommandParameter(PreparedStatement stmt) {
        try {
            for (DbDataParameter parameter : parameters) {
                // A parameter either binds itself, or has the provider's handler for its data type
                // bind its value at the parameter's own index; any SQLException is converted under
                // the name "FillParameter".
                if (parameter.isHandleByParameter()) {
                    parameter.setValue(stmt);
                } else {
                    IDbDataTypeHandler dbTypeHandler = getDbProvider().getDbTypeHandler(parameter.getDataType());
                    dbTypeHandler.setValue(stmt, parameter.getIndex(), parameter.getValue());
                }
            }
        } catch (SQLException e) {
            throw getDbProvider().handleSqlException(this, "FillParameter", e);
        }
    }

    /**
     * 返回一行一列的值
     * 
     * @param args
     * @return 第一行第一列的值
     */
    public final Object executeScalar(DbParameterList args) {
        setDataParameter(args);
        return this.executeScalar();
    }

    public final Object executeScalar(ISqlPattern sqlPattern) {
        DbContext dbContext = this.getDbContext();
        IDbProvider dbProvider = this.getDbProvider();
        ISqlProvider sqlProvider = this.getSqlProvider();
        this.setCommandText(sqlPattern.getSql(dbContext, dbProvider, sqlProvider));
        this.setDataParameter(sqlPattern.getParameters(dbContext, dbProvider, sqlProvider));
        return executeScalar();
    }

    /**
     * 返回一行一列的函数
     * 
     * @return
     */
    public final Object executeScalar() {
        // A query with no columns or no rows returns DbNull.value rather than null.
        Object result = DbNull.value;

        boolean isOpen = this.getDbContext().isOpen();
        ISqlTrace trace = null;
        PreparedStatement stmt = null;
        ResultSet rstSet = null;
        try {
            if (!isOpen) {
                getDbContext().open();
            }
            trace = SqlLog.trace(commandText, parameters);
            stmt = this.getStatement();
            setCommandParameter(stmt);

            rstSet = stmt.executeQuery();
            ResultSetMetaData metaData = rstSet.getMetaData();
            // Only the first column is read: its JDBC type, precision and scale are converted into
            // a DbDataType so a one-off DataColumn can read the value with the same logic used
            // when filling tables.
            if (metaData.getColumnCount() >= 1) {
                int type = metaData.getColumnType(1);
                String name = metaData.getColumnLabel(1);
                DbDataType typeCode =
                    MetaDataUtil.convertToDbDataType(type, metaData.getPrecision(1), metaData.getScale(1));
                DataColumn column = new DataColumn(name, typeCode);
                column.setCapacity(1);
                // Only the first row is read; any further rows are ignored.
                if (rstSet.next()) {
                    result = column.getResultSet(rstSet);
                    // Returning from inside the try skips the later success call, so success is
                    // traced here as well; the finally block still runs.
                    trace.success();
                    return result;
                }
            }
            trace.success();
        } catch (SQLException e) {
            if (trace != null) {
                trace.fail(e);
            }
            throw getDbProvider().handleSqlException(this, "ExecuteScalar", e);
        } finally {
            // The result set is closed first, then the statement, then the context only if this
            // call opened it.
            if (rstSet != null) {
                try {
                    rstSet.close();
                } catch (SQLException e) {
                }
            }
            this.closeStmt(stmt);
            if (!isOpen) {
                this.context.close();
            }
        }
        return result;
    }

    private void checkUpdate(DbContext context, ArrayList<DataRow> rows, int[] result) {
        // With commitResult 1 and three rows, counts [1, 1, 1] pass; [1, 0, 1] throws naming
        // zero-based row 1 with count 0; an array of length 2 throws DbConcurrencyException.
        int commitResult = context.getContextConfig().getCommitResult();
        // -999 表示不校验提交结果
        if (commitResult == -999) {
            return;
        }
        if (rows.size() == result.length) {
            for (int i = 0; i < result.length; i++) {
                if (result[i] != commitResult) {
                    throw new DataNewException(String.format("并发错误,第%d行数据保存时返回值异常,数据操作未操作或者过量操作,实际操作%d条数据",
                        i, result[i]), this);
                }
            }

            return;
        }

        throw new DbConcurrencyException();
    }

    /**
     * 增加批量处理
     * 
     * @param rows
     * @throws SQLException
     */
    final void addBatch(DbContext context, ArrayList<DataRow> rows) throws SQLException {
        // The statement goes into the field and is not closed here, so the caller must call
        // closeStatement; the context is not opened here either, so a connection must already be
        // open.
        this.statement = this.getStatement();
        ISqlTrace sqTrace = SqlLog.trace(commandText, parameters);
        for (DataRow dataRow : rows) {
            addBatch(this.statement, dataRow);
            sqTrace.addBatch(dataRow);
        }
        // All rows run in one executeBatch, and the counts are checked before the trace succeeds;
        // the processor is called back only if the check passes.
        int[] result = this.statement.executeBatch();

        checkUpdate(context, rows, result);
        sqTrace.success();
        if (stmtProcessor != null) {
            stmtProcessor.processBatch(context, rows, this.statement);
        }
    }

    /**
     * 逐行提交数据
     * 
     * @param context
     * @param rows
     * @throws SQLException
     */
    final void executeRowsUpdate(DbContext context, ArrayList<DataRow> rows) throws SQLException {
        // Each row is executed and checked right away, so when a row's count fails the check, the
        // rows before it have already run.
        this.statement = getStatement();
        ISqlTrace sqTrace = SqlLog.trace(commandText, parameters);
        for (int i = 0; i < rows.size(); i++) {
            DataRow dataRow = rows.get(i);
            int res = executeUpdateForRow(this.statement, dataRow);
            // A commit result of -999 turns the count check off, as in checkUpdate.
            if (context.getContextConfig().getCommitResult() != -999
                && res != context.getContextConfig().getCommitResult()) {
                throw new DataNewException(String.format("并发错误,第%d行数据保存时返回值异常,数据操作未操作或者过量操作,实际操作%d条数据", i,
                    res), this);
            }
            if (stmtProcessor != null) {
                stmtProcessor.processSingle(context, dataRow, this.statement);
            }
            // The row is recorded in the trace only after its update and the processor callback
            // have succeeded.
            sqTrace.addBatch(dataRow);
        }
        sqTrace.success();
    }

    /**
     * 关闭statment
     * 
     * @throws SQLException
     */
    final void closeStatement() throws SQLException {
        // Releases the statement kept by addBatch or executeRowsUpdate; it does nothing if neither
        // has run.
        if (statement != null) {
            statement.close();
        }
    }

    private void addBatch(PreparedStatement stmt, DataRow row) {
        try {
            // Binding errors and addBatch errors are both converted under the name
            // "AddBatchParameter".
            setParameters(stmt, row);

            stmt.addBatch();
        } catch (SQLException e) {
            throw getDbProvider().handleSqlException(this, "AddBatchParameter", e);
        }
    }

    private void setParameters(PreparedStatement stmt, DataRow row) throws SQLException {
        // Self-handling parameters read the row themselves; for the others the value is taken from
        // the row by the parameter's source column and source version. Both callers pass the
        // statement field as stmt, so binding to the field and to stmt targets the same object.
        for (DbDataParameter parameter : this.parameters) {
            if (parameter.isHandleByParameter()) {
                parameter.setRowValue(stmt, row);
            } else {
                IDbDataTypeHandler dbTypeHandler = getDbProvider().getDbTypeHandler(parameter.getDataType());
                Object value = row.getItem(parameter.getSourceColumn(), parameter.getSourceVersion());
                dbTypeHandler.setValue(this.statement, parameter.getIndex(), value);
            }
        }
    }

    private int executeUpdateForRow(PreparedStatement stmt, DataRow row) {
        try {
            setParameters(stmt, row);

            // Returns this row's update count, which executeRowsUpdate compares with the commit
            // result.
            return stmt.executeUpdate();
        } catch (SQLException e) {
            throw getDbProvider().handleSqlException(this, "ExecuteUpdateForRow", e);
        }
    }

    /**
     * 由ResultSet得到DataTable
     * 
     * @param metaData
     * @param dataSet
     * @param tableName
     * @return 新加入dataSet的DataTable
     * @throws SQLException
     * 
     */
    private DataTable createTable(ResultSetMetaData metaData, DataSet dataSet, String tableName) throws SQLException {
        // The new table is added to the DataSet under tableName, with one column per result
        // column, in order, named by column label so SQL aliases become column names.
        DataTable table = dataSet.getTables().add(tableName);
        int count = metaData.getColumnCount();
        for (int i = 1; i <= count; i++) {
            String columnName = metaData.getColumnLabel(i);
            int type = metaData.getColumnType(i);
            DbDataType typeCode =
                MetaDataUtil.convertToDbDataType(type, metaData.getPrecision(i), metaData.getScale(i));

            DataColumn column = new DataColumn(columnName, typeCode);

            table.getColumns().add(column);
        }

        return table;
    }

    /**
     * 填充DataRow
     * 
     * @param resultSet
     * @param table
     * @return DataRow
     */
    private DataRow fillDataRow(ResultSet resultSet, DataTable table) {
        // Every column is read from the current cursor row, and the row is added to the table
        // before being returned so the caller can accept its changes.
        DataRow row = table.newRow();
        DataColumnCollection columns = table.getColumns();

        for (DataColumn dataColumn : columns) {
            row.setItem(dataColumn, dataColumn.getResultSet(resultSet));
        }
        table.getRows().add(row);
        return row;

    }

    /**
     * 
     * 根据ResultHandler和sql构造一个自定义select提交,返回查询列表的对象
     * 
     * @param sqlPattern
     * @return List<T>
     */
    public final <T> List<T> select(ISelectSqlPattern<T> sqlPattern) {
        DbContext dbContext = this.getDbContext();
        IDbProvider dbProvider = this.getDbProvider();
        ISqlProvider sqlProvider = this.getSqlProvider();
        // The context must be closed because this method opens it and always closes it in finally.
        if (dbContext.isOpen()) {
            throw new DataNewException("在FillDataSet之前，请关闭connection链接", this);
        }
        this.setCommandText(sqlPattern.getSql(dbContext, dbProvider, sqlProvider));
        this.setDataParameter(sqlPattern.getParameters(dbContext, dbProvider, sqlProvider));
        ISqlTrace sqlTrace = SqlLog.trace(commandText, parameters);
        PreparedStatement stmt = null;
        try {
            // 打开连接.
            this.context.open();
            stmt = getStatement();
            this.setCommandParameter(stmt);
            List<T> ts =
                executeQuery(stmt, sqlPattern.getResultSetHandler(dbContext, dbProvider, sqlProvider), false);
            sqlTrace.success();
            return ts;
        } catch (SQLException e) {
            sqlTrace.fail(e);
            throw getDbProvider().handleSqlException(this, "Select", e);
        } finally {
            this.closeStmt(stmt);
            this.context.close();
        }
    }

    public final <T> T selectFirst(ISelectSqlPattern<T> sqlPattern) {
        DbContext dbContext = this.getDbContext();
        IDbProvider dbProvider = this.getDbProvider();
        ISqlProvider sqlProvider = this.getSqlProvider();
        if (dbContext.isOpen()) {
            throw new DataNewException("在FillDataSet之前，请关闭connection链接", this);
        }
        this.setCommandText(sqlPattern.getSql(dbContext, dbProvider, sqlProvider));
        this.setDataParameter(sqlPattern.getParameters(dbContext, dbProvider, sqlProvider));
        ISqlTrace sqlTrace = SqlLog.trace(commandText, parameters);
        PreparedStatement stmt = null;
        try {
            // 打开连接.
            this.context.open();
            stmt = getStatement();
            this.setCommandParameter(stmt);
            List<T> ts =
                executeQuery(stmt, sqlPattern.getResultSetHandler(dbContext, dbProvider, sqlProvider), true);
            sqlTrace.success();
            return ts.isEmpty() ? null : ts.get(0);
        } catch (SQLException e) {
            sqlTrace.fail(e);
            throw getDbProvider().handleSqlException(this, "SelectFirst", e);
        } finally {
            this.closeStmt(stmt);
            this.context.close();
        }
    }

    /**
     * 关闭Statement
     * 
     * @param stmt
     */
    protected void closeStmt(PreparedStatement stmt) {
        // Close errors are swallowed so cleanup never replaces the outcome of the call.
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * 执行查询语句，返回查询列表的对象
     * 
     * @param stmt
     * @param resultSetHandler 结果处理器
     * @param onlyOne 是否只允许返回一条数据
     * @return List<T> 对象类
     * @throws SQLException
     */
    protected <T> List<T> executeQuery(PreparedStatement stmt, IResultSetHandler<T> resultSetHandler, boolean onlyOne)
        throws SQLException {

        ResultSet result = stmt.executeQuery();
        // The handler sees the metadata once before any row, then each row with its zero-based
        // index.
        resultSetHandler.handleMetadata(result, result.getMetaData());
        int index = 0;
        List<T> res = onlyOne ? new LinkedList<T>() : new ArrayList<T>();
        while (result.next()) {
            // The check runs when the second row is reached, so the handler has only handled the
            // first one when the exception is thrown.
            if (onlyOne && index > 0) {
                throw new DbRuntimeException(commandText + "应该只返回一条数据但是实际存在多条数据");
            }
            res.add(resultSetHandler.handle(result, index));
            index++;
        }
        // Closed only on the normal path; on an exception the result set is closed with its
        // statement by the caller's finally block.
        result.close();
        return res;
    }

    /**
     * 填充数据集
     * 
     * @param tableName
     * @param dataSet
     * @param args
     */
    public final void fillDataSet(String tableName, DataSet dataSet, DbParameterList args) {
        // Null or empty args keep whatever parameters the command already holds instead of
        // clearing them.
        if (args != null && !args.isEmpty()) {
            setDataParameter(args);
        }
        fillDataSet(tableName, dataSet);
    }

    /**
     * 填充数据集
     * 
     * @param tableName
     * @param dataSet
     */
    public final void fillDataSet(String tableName, DataSet dataSet) {
        // Requires a closed context, which it opens and always closes.
        if (context.isOpen()) {
            throw new DataNewException("在FillDataSet之前，请关闭connection链接", this);
        }

        ISqlTrace sqlTrace = SqlLog.trace(commandText, parameters);
        PreparedStatement stmt = null;
        try {
            // 打开连接.
            this.context.open();
            stmt = this.getStatement();
            this.setCommandParameter(stmt);
            fillDataSet(tableName, dataSet, stmt);
            sqlTrace.success();
        } catch (SQLException e) {
            sqlTrace.fail(e);
            throw getDbProvider().handleSqlException(this, "FillDataSet", e);
        } finally {
            this.closeStmt(stmt);
            this.context.close();
        }
    }

    public final void fillDataSet(String tableName, DataSet dataSet, int startRecord, int maxRecords) {
        if (context.isOpen()) {
            throw new DataNewException("在FillDataSet之前，请关闭connection链接", this);
        }

        ISqlTrace sqlTrace = SqlLog.trace(commandText, parameters);
        PreparedStatement stmt = null;
        try {
            // 打开连接.
            this.context.open();
            stmt = this.getStatement();
            this.setCommandParameter(stmt);
            // Loads only a window of the result rows; see the overload below.
            fillDataSet(tableName, dataSet, stmt, startRecord, maxRecords);
        } catch (SQLException e) {
            sqlTrace.fail(e);
            throw getDbProvider().handleSqlException(this, "FillDataSet", e);
        } finally {
            this.closeStmt(stmt);
            this.context.close();
        }
    }

    /**
     * 填充数据集
     * 
     * @param tableName
     * @param dataSet
     * @param stmt
     * @throws SQLException
     */
    void fillDataSet(String tableName, DataSet dataSet, PreparedStatement stmt) throws SQLException {
        ResultSet result = stmt.executeQuery();

        DataTable table = createDataTable(tableName, dataSet, result);

        // If the table held no rows before loading, all loaded rows are accepted at once at the
        // end; otherwise each new row is accepted on its own, so pending changes on rows already
        // in the table are left untouched.
        boolean acceptTable = table.getRows().size() == 0;
        while (result.next()) {
            DataRow row = fillDataRow(result, table);
            if (!acceptTable) {
                row.acceptChanges();
            }
        }

        if (acceptTable) {
            table.acceptChanges();
        }
        result.close();
    }

    private DataTable createDataTable(String tableName, DataSet dataSet, ResultSet result) throws SQLException {
        // An existing table of that name is reused with its columns; otherwise one is created from
        // the result metadata.
        DataTable table = dataSet.getTables().getItem(tableName);

        ResultSetMetaData metaData = result.getMetaData();

        if (table == null) {
            table = createTable(metaData, dataSet, tableName);
        } else {
            compareTable(metaData, table);
        }
        return table;
    }

    /**
     * 填充数据集，数据集范围为start到start+maxRecords
     * 
     * @param tableName 表名
     * @param dataSet
     * @param stmt
     * @param startRecord
     * @param maxRecords
     * @throws SQLException
     */

    protected void fillDataSet(String tableName, DataSet dataSet, PreparedStatement stmt, int startRecord,
        int maxRecords) throws SQLException {
        ResultSet result = stmt.executeQuery();

        DataTable table = createDataTable(tableName, dataSet, result);

        boolean acceptTable = table.getRows().size() == 0;

        int index = 0;
        // With startRecord 2 and maxRecords 3, maxIndex is 5: the rows at positions 0 and 1 are
        // skipped, and the rows at 2, 3 and 4 are loaded before index reaches 5 and the loop
        // stops.
        int maxIndex = startRecord + maxRecords;
        while (result.next()) {

            if (index++ < startRecord) {
                continue;
            }
            DataRow row = fillDataRow(result, table);
            if (!acceptTable) {
                row.acceptChanges();
            }
            // The check follows the fill, so maxRecords 0 still loads one row, and an int overflow
            // in startRecord + maxRecords, giving a negative maxIndex, also stops after the first
            // loaded row.
            if (index >= maxIndex) {
                break;
            }
        }

        if (acceptTable) {
            table.acceptChanges();
        }

        result.close();
    }

    /**
     * 
     * 获得sql参数。
     * 
     * 
     * @return DbParameterList
     */
    public final DbParameterList getParameters() {
        // Returns the live list, so changes made through it apply to the next execution.
        return parameters;
    }

    /**
     * 
     * 
     * 根据表名和sql执行和结果提填充dataSet
     * 
     * 
     * @param tableName
     *            表名
     * @param sql
     * @param dataSet
     * @param params 参数，参数可以使null或者空表，必须和sql语句吻合。如果sql没有参数可以传null
     */
    public final void selectSql(String tableName, String sql, DataSet dataSet, DbParameterList params) {
        setCommandText(sql);
        // A null or empty params list keeps the parameters already held by the command.
        fillDataSet(tableName, dataSet, params);
    }

    /**
     * 
     * 根据表名和sql执行和结果提填充dataSet
     * 
     * 
     * @param tableName
     *            表名
     * @param sql
     * @param dataSet
     * 
     */
    public final void selectSql(String tableName, String sql, DataSet dataSet) {
        // The cast selects the DbParameterList overload.
        selectSql(tableName, sql, dataSet, (DbParameterList)null);
    }

    /**
     * 设置PreparedStatement的创建和执行后处理器
     * 
     * @param stmtProcessor
     */
    public final void setStmtProcessor(IPreparedStatementProcessor stmtProcessor) {
        // Setting null restores default statement creation in getStatement.
        this.stmtProcessor = stmtProcessor;
    }

    /**
     * prepare replaces statement creation for every path; processBatch, processSingle and
     * processNonQuery are called after addBatch, after each row in executeRowsUpdate, and after
     * executeNonQuery's update.
     */
    public interface IPreparedStatementProcessor {

        PreparedStatement prepare(DbContext context, IJdbcConnectionHandler connectionHandler, String commandText)
            throws SQLException;

        /**
         * @param context
         * @param rows
         * @param statement
         */
        void processBatch(DbContext context, ArrayList<DataRow> rows, PreparedStatement statement);

        /**
         * @param context
         * @param dataRow
         * @param statement
         */
        void processSingle(DbContext context, DataRow dataRow, PreparedStatement statement);

        /**
         * @param context
         * @param statement
         */
        void processNonQuery(DbContext context, PreparedStatement statement);
    }

    @Override
    public String toString() {
        // Gives the current SQL text, which is null until some text has been set.
        return commandText;
    }

}
