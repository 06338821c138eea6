/*
 * Static entry points for table metadata and statement execution. Each call builds a fresh
 * DbCommand, or a StoredProc, on the given DbContext and runs it once. The optional nick name
 * strategy is passed into the command. WHERE-clause overloads join a head SQL with the SQL of an
 * IParamBuilder and fall back to plain execution when the builder yields no condition. The type
 * checks tell whether a value can be stored in a column of a given DbDataType.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.DateKit;
import com.valrerio.core.toolkit.NumberKit;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.ITableScheme;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.google.common.base.Strings;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 数据库辅助类
 */
public final class DbUtil {

    /**
     * 根据SQL语句创建对应的表信息
     */
    public static ITableScheme createSqlTableScheme(String sql, String tableName, String keyFields, DbContext context) {
        // No command is reused between calls, so no state is shared across these methods.
        DbCommand command = new DbCommand(context);
        return command.createSqlTableScheme(sql, tableName, keyFields);
    }

    /**
     * 获取表对应的信息
     * keyFields多个KEY字段请以逗号隔分
     */
    public static ITableScheme createTableScheme(String tableName, String keyFields, DbContext context) {
        DbCommand command = new DbCommand(context);
        return command.createTableScheme(tableName, keyFields);
    }

    /**
     * 获取表对应的信息
     * fields 多个字段请以逗号隔分
     */
    public static ITableScheme createTableScheme(String tableName, String keyFields, String fields, DbContext context) {
        DbCommand command = new DbCommand(context);
        return command.createTableScheme(tableName, keyFields, fields);
    }

    /**
     * 获取表对应的信息(默认所有字段)
     */
    public static ITableScheme createTableScheme(String tableName, DbContext context) {
        DbCommand command = new DbCommand(context);
        return command.createTableScheme(tableName);
    }

    /**
     * 根据SQL语句获取语句中字段属性(使用了昵称策略)
     */
    public static ITableScheme createSqlTableScheme(String sql, String tableName, String keyFields, DbContext context, IFieldNickNameStrategy nickNameStrategy) {
        // Only the nick name overloads assert their arguments; the plain ones pass them straight
        // to DbCommand.
        AssertKit.notNull(context);
        AssertKit.notNull(nickNameStrategy);
        DbCommand command = new DbCommand(context, nickNameStrategy);
        return command.createSqlTableScheme(sql, tableName, keyFields);
    }

    /**
     * 获取表对应的信息(使用了昵称策略)
     */
    public static ITableScheme createTableScheme(String tableName, String keyFields, DbContext context, IFieldNickNameStrategy nickNameStrategy) {
        AssertKit.notNull(context);
        AssertKit.notNull(nickNameStrategy);
        DbCommand command = new DbCommand(context, nickNameStrategy);
        return command.createTableScheme(tableName, keyFields);
    }

    /**
     * 获取表对应的信息(使用了昵称策略)
     */
    public static ITableScheme createTableScheme(String tableName, String keyFields, String fields, DbContext context, IFieldNickNameStrategy nickNameStrategy) {
        AssertKit.notNull(context);
        AssertKit.notNull(nickNameStrategy);
        DbCommand command = new DbCommand(context, nickNameStrategy);
        return command.createTableScheme(tableName, keyFields, fields);
    }

    /**
     * 获取表对应的信息(默认所有字段，使用昵称策略)
     */
    public static ITableScheme createTableScheme(String tableName, DbContext context, IFieldNickNameStrategy nickNameStrategy) {
        AssertKit.notNull(context);
        AssertKit.notNull(nickNameStrategy);
        DbCommand command = new DbCommand(context, nickNameStrategy);
        return command.createTableScheme(tableName);
    }

    public static Object executeScalar(String sql, DbContext context) {
        AssertKit.notEmpty(sql);
        AssertKit.notNull(context);

        DbCommand command = new DbCommand(context);
        command.setCommandText(sql);
        return command.executeScalar();
    }

    public static Object executeScalar(String sql, DbContext context, DbParameterList parameterlist) {
        // Only the list is asserted here; sql and context go unchecked to DbCommand.
        AssertKit.notNull(parameterlist);

        DbCommand command = new DbCommand(context);
        command.setCommandText(sql);
        return command.executeScalar(parameterlist);
    }

    /**
     * 执行首行首列
     */
    public static Object executeScalar(String headSql, DbContext context, IParamBuilder builder) {
        AssertKit.notEmpty(headSql);
        // A null builder is allowed and means no condition. Head "SELECT COUNT(*) FROM t" with
        // builder SQL "a = ?" runs "SELECT COUNT(*) FROM t WHERE a = ?" with the builder's
        // parameters.
        String whereSql = builder == null ? null : builder.getSql();
        if (Strings.isNullOrEmpty(whereSql)) {
            return executeScalar(headSql, context);
        }
        String sql = headSql + " WHERE " + whereSql;
        return executeScalar(sql, context, builder.getParameters());
    }

    /**
     * 执行非查询动作
     */
    public static int executeNonQuery(String sql, DbContext context) {
        AssertKit.notEmpty(sql);
        AssertKit.notNull(context);

        DbCommand command = new DbCommand(context);
        command.setCommandText(sql);
        return command.executeNonQuery();
    }

    /**
     * 执行非查询动作
     */
    public static int executeNonQuery(String sql, DbContext context, DbParameterList parameterList) {
        AssertKit.notNull(parameterList);
        DbCommand command = new DbCommand(context);
        command.setCommandText(sql);
        return command.executeNonQuery(parameterList);
    }

    public static Object insertWithAutoInc(String sql, DbContext context, DbParameterList parameterList) {
        AssertKit.notNull(parameterList);
        // The processor makes the statement request generated keys and collects the first key
        // after execution. The result is null when the driver returns none.
        AutoIncrementNonQueryProcessor processor = new AutoIncrementNonQueryProcessor();
        DbCommand command = new DbCommand(context);
        command.setCommandText(sql);
        command.setStmtProcessor(processor);
        command.executeNonQuery(parameterList);
        return processor.getAutoIncValue();
    }

    /**
     * 执行非查询动作
     */
    public static int executeNonQuery(String headSql, DbContext context, IParamBuilder builder) {
        AssertKit.notEmpty(headSql);
        // Unlike the scalar variant, a null builder fails the assertion here.
        AssertKit.notNull(builder);

        String whereSql = builder.getSql();
        if (Strings.isNullOrEmpty(whereSql)) {
            return executeNonQuery(headSql, context);
        }
        String sql = headSql + " WHERE " + whereSql;
        return executeNonQuery(sql, context, builder.getParameters());
    }

    /**
     * 调用存储过程
     */
    public static Object callProcedure(String callSql, DbContext context, DbParameterList parameters) {
        AssertKit.notEmpty(callSql);
        StoredProc storedProc = new StoredProc(callSql, context);
        storedProc.setStoredProcText(callSql);
        // addRange asserts that the list is not null, so parameters must be given even when empty.
        storedProc.getParams().addRange(parameters);
        storedProc.executeStoredProc();
        // After execution, the value of the first non-input parameter in list order is returned.
        // DbNull.value means there is none.
        for (DbDataParameter item : storedProc.getParams()) {
            if (item.getDirection() != ParameterDirection.Input) {
                return item.getValue();
            }
        }
        return DbNull.value;
    }

    /**
     * 执行首行首列
     */
    public static Object executeScalar(ISqlPattern sql, DbContext context) {
        AssertKit.notNull(sql);
        AssertKit.notNull(context);

        DbCommand command = new DbCommand(context);
        return command.executeScalar(sql);
    }

    /**
     * 执行非查询动作
     */
    public static int executeNonQuery(ISqlPattern sql, DbContext context) {
        AssertKit.notNull(sql);
        AssertKit.notNull(context);

        DbCommand command = new DbCommand(context);
        return command.executeNonQuery(sql);
    }

    /**
     * 查询语句
     */
    public static <T> List<T> select(ISelectSqlPattern<T> sql, DbContext context) {
        AssertKit.notNull(sql);
        AssertKit.notNull(context);
        DbCommand command = new DbCommand(context);
        return command.select(sql);
    }

    public static <T> T selectFirst(ISelectSqlPattern<T> sql, DbContext context) {
        AssertKit.notNull(sql);
        AssertKit.notNull(context);
        DbCommand command = new DbCommand(context);
        return command.selectFirst(sql);
    }

    /**
     * 检测类型安全
     */
    public static void checkTypeSafe(IFieldInfo info, Object value) {
        // Throws DataTypeMissMatchException when isTypeAccessAble rejects the value.
        if (!isTypeAccessAble(info, value)) {
            throw new DataTypeMissMatchException(info.getDataType(), value);
        }
    }

    /**
     * 判断类型是否可兼容
     */
    public static boolean isTypeAccessAble(DataColumn column, Object value) {
        DbDataType type = column.getDataType();
        return isTypeAccessAble(type, value);
    }

    private static boolean isTypeAccessAble(DbDataType type, Object value) {
        // Null and DbNull.value fit every type.
        if (value == null || value == DbNull.value) {
            return true;
        }
        //针对数字特殊处理
        if (MetaDataUtil.isNumber(type)) {
            // A numeric type accepts a Number or any text NumberKit treats as a number. An
            // integer-style type also needs the text to pass NumberKit.isLong, so 12 passes for
            // Int while "12.5" does not.
            if (value instanceof Number || isNumeric(value.toString())) {
            } else {
                return false;
            }
            if (MetaDataUtil.isIntStyle(type) && !NumberKit.isLong(value.toString())) {
                return false;
            }
            return true;
        }
        if (MetaDataUtil.isDate(type)) {
            // For date types, a Date or parseable text is accepted. Other text is also accepted,
            // so false comes only when DateKit.parse throws.
            try {
                if (value instanceof Date
                        || DateKit.parse(value.toString()) != null) {
                    return true;
                }
                return true;
            } catch (Exception ex) {
                return false;
            }
        }
        // Types that are neither numeric nor date are not checked.
        return true;
    }

    /**
     * 判断类型是否可兼容
     */
    public static boolean isTypeAccessAble(IFieldInfo info, Object value) {
        DbDataType type = info.getDataType();
        return isTypeAccessAble(type, value);
    }

    public static boolean isNumeric(String text) {
        return NumberKit.isNumber(text);
    }

    /**
     * Statement hook that uses a generated-keys statement and captures the first key after a
     * non-query run. It keeps that key in its own field, so each instance serves one call.
     */
    private static final class AutoIncrementNonQueryProcessor implements DbCommand.IPreparedStatementProcessor {

        private Object autoIncValue;

        @Override
        public PreparedStatement prepare(DbContext context, IJdbcConnectionHandler connectionHandler, String sql) throws SQLException {
            // The connection handler creates a statement that returns generated keys; without it,
            // no key could be read after the insert.
            return connectionHandler.createPrepareStatementWithAutoGeneratedKeys(sql);

        }

        @Override
        public void processBatch(DbContext context, ArrayList<DataRow> rows, PreparedStatement stmt) {
        }

        @Override
        public void processSingle(DbContext context, DataRow row, PreparedStatement stmt) {
        }

        @Override
        public void processNonQuery(DbContext context, PreparedStatement stmt) {
            IJdbcConnectionHandler jdbcConnectionHandler = context.getJdbcConnectionHandler();
            // Only the first key is kept when the driver reports several.
            List<Object> autoGeneratedKey = jdbcConnectionHandler.getAutoGeneratedKey(stmt);
            if (autoGeneratedKey != null && autoGeneratedKey.size() > 0) {
                autoIncValue = autoGeneratedKey.get(0);
            }
        }

        public Object getAutoIncValue() {
            return autoIncValue;
        }
    }
}
