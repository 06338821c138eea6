/*
 * Sorts SQLExceptions into SqlExceptionType categories per database. A singleton maps database
 * keys to TypedErrorInfo tables, each keyed either on vendor error codes or on SQLState strings.
 * MySQL and AnalyticDB share one table, and KingBase and Gaussdb200 share another.
 * getExceptionType tries the table first, then SQLTimeoutException, then fromSqlState.
 * fromSqlState checks a few exact states and then the two-character class map filled in the static
 * block.
 */
package com.valrerio.creater.data.dialect;

import com.valrerio.core.toolkit.AssertKit;

import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.util.HashMap;
import java.util.Map;

/**
 * 各数据库的错误码表<br/>
 * 按数据库的键("MySQL"、"AnalyticDB"、"MS-SQL"、"Oracle"、"DaMeng"、"KingBase"、"Gaussdb200")取得其错误码信息，
 * 由错误码信息把SQLException归类为{@link SqlExceptionType}
 */
public final class DataBaseErrorCodes {
    /**
     * SQLState类别(前两位)对应的分类
     */
    private static final Map<String, SqlExceptionType> STATE_CLASSES = new HashMap<>();

    static {
        // Each call maps SQLState class prefixes to one category; for example a state of "42S02"
        // has prefix "42" and resolves to BadSqlGrammar in fromSqlState.
        putStateClass(SqlExceptionType.BadSqlGrammar, "07", "21", "2A", "37", "42", "65");
        putStateClass(SqlExceptionType.DataIntegrityViolation, "22", "23", "27", "44");
        putStateClass(SqlExceptionType.ConnectionFailure, "08", "53", "54", "57", "58");
        putStateClass(SqlExceptionType.PermissionDenied, "28");
        putStateClass(SqlExceptionType.Deadlock, "40", "61");
    }

    /**
     * A prefix given twice would keep its last category, but no prefix repeats among the calls
     * above.
     */
    private static void putStateClass(SqlExceptionType type, String... classes) {
        for (String cls : classes) {
            STATE_CLASSES.put(cls, type);
        }
    }

    /**
     * Static initializers run in textual order, so STATE_CLASSES is already filled when this
     * instance is built.
     */
    private static final DataBaseErrorCodes INSTANCE = new DataBaseErrorCodes();

    /**
     * Filled only in the constructor and read only through getTypedErrorInfo; several keys may
     * point at the same TypedErrorInfo.
     */
    private final Map<String, TypedErrorInfo> infos = new HashMap<>();

    /**
     * Vendor-code tables are keyed on String.valueOf(getErrorCode()), so their keys are plain
     * decimal strings with no leading zeros; the DaMeng codes carry a minus sign. MS-SQL and
     * DaMeng list no Timeout codes, so their timeouts are found only through SQLTimeoutException
     * or SQLState.
     */
    private DataBaseErrorCodes() {
        // MySQL及兼容MySQL协议的数据库，按厂商错误码
        TypedErrorInfo mySql = new TypedErrorInfo(false)
                .add(SqlExceptionType.BadSqlGrammar, "1052", "1054", "1064", "1146", "1149")
                .add(SqlExceptionType.DuplicateKey, "1062")
                .add(SqlExceptionType.DataIntegrityViolation, "630", "839", "840", "893", "1048", "1169", "1215", "1216",
                        "1217", "1264", "1292", "1364", "1366", "1406", "1451", "1452", "1557")
                .add(SqlExceptionType.Deadlock, "1213")
                .add(SqlExceptionType.CannotAcquireLock, "1205", "3572")
                .add(SqlExceptionType.PermissionDenied, "1044", "1045", "1142", "1143", "1227")
                .add(SqlExceptionType.ConnectionFailure, "1040", "1053", "2002", "2003", "2006", "2013")
                .add(SqlExceptionType.Timeout, "1969", "3024");
        // The same TypedErrorInfo instance serves both keys.
        infos.put("MySQL", mySql);
        infos.put("AnalyticDB", mySql);

        // SQL Server，按厂商错误码
        infos.put("MS-SQL", new TypedErrorInfo(false)
                .add(SqlExceptionType.BadSqlGrammar, "102", "156", "170", "207", "208", "209")
                .add(SqlExceptionType.DuplicateKey, "2601", "2627")
                .add(SqlExceptionType.DataIntegrityViolation, "515", "544", "547", "8114", "8115", "8152")
                .add(SqlExceptionType.Deadlock, "1205")
                .add(SqlExceptionType.CannotAcquireLock, "1222")
                .add(SqlExceptionType.PermissionDenied, "229", "230", "262", "18456")
                .add(SqlExceptionType.ConnectionFailure, "233", "4060"));

        // Oracle，按厂商错误码(ORA-xxxxx)
        infos.put("Oracle", new TypedErrorInfo(false)
                .add(SqlExceptionType.BadSqlGrammar, "900", "903", "904", "917", "936", "942", "6550", "17006")
                .add(SqlExceptionType.DuplicateKey, "1")
                .add(SqlExceptionType.DataIntegrityViolation, "1400", "1407", "1438", "1722", "2290", "2291", "2292",
                        "12899")
                .add(SqlExceptionType.Deadlock, "60", "8177")
                .add(SqlExceptionType.CannotAcquireLock, "54", "2049", "30006")
                .add(SqlExceptionType.PermissionDenied, "1017", "1031", "1045")
                .add(SqlExceptionType.ConnectionFailure, "1034", "3113", "3114", "12514", "12541", "17002", "17447")
                .add(SqlExceptionType.Timeout, "1013"));

        // 达梦，错误码为负数，未列出的按SQLState归类
        infos.put("DaMeng", new TypedErrorInfo(false)
                .add(SqlExceptionType.BadSqlGrammar, "-2007", "-2106", "-2111", "-2207")
                .add(SqlExceptionType.DuplicateKey, "-6602")
                .add(SqlExceptionType.PermissionDenied, "-2501")
                .add(SqlExceptionType.ConnectionFailure, "-70028"));

        // 基于PostgreSQL的数据库(人大金仓、GaussDB 200)，按SQLState
        TypedErrorInfo postgre = new TypedErrorInfo(true)
                .add(SqlExceptionType.BadSqlGrammar, "03000", "42000", "42601", "42602", "42622", "42703", "42804",
                        "42883", "42P01")
                .add(SqlExceptionType.DuplicateKey, "23505")
                .add(SqlExceptionType.DataIntegrityViolation, "22001", "22003", "22P02", "23000", "23502", "23503",
                        "23514")
                .add(SqlExceptionType.Deadlock, "40001", "40P01")
                .add(SqlExceptionType.CannotAcquireLock, "55P03")
                .add(SqlExceptionType.PermissionDenied, "28000", "28P01", "42501")
                .add(SqlExceptionType.ConnectionFailure, "08000", "08001", "08003", "08004", "08006", "08P01", "53300",
                        "57P01")
                .add(SqlExceptionType.Timeout, "57014");
        // This table was built with useSqlState true, so KingBase and Gaussdb200 errors are looked
        // up by SQLState, not by vendor code.
        infos.put("KingBase", postgre);
        infos.put("Gaussdb200", postgre);
    }

    /**
     * 获取唯一实例
     *
     * @return 错误码表
     */
    public static DataBaseErrorCodes getInstance() {
        return INSTANCE;
    }

    /**
     * 获取指定数据库的错误码信息
     *
     * @param dbKey 数据库的键，如"MySQL"、"Oracle"、"MS-SQL"
     * @return 错误码信息
     */
    public TypedErrorInfo getTypedErrorInfo(String dbKey) {
        TypedErrorInfo info = infos.get(dbKey);
        // An unknown key fails the assertion rather than returning null; keys must match exactly,
        // including case, because this is a HashMap lookup.
        AssertKit.notNull(info, "没有数据库%s的错误码信息", dbKey);
        return info;
    }

    /**
     * 一种数据库的错误码信息
     */
    public static final class TypedErrorInfo {
        /**
         * Chosen once per table; it decides which field of the exception is used as the lookup
         * key.
         */
        private final boolean useSqlState;
        private final Map<String, SqlExceptionType> codes = new HashMap<>();

        /**
         * 初始化类
         *
         * @param useSqlState 是否以SQLState(而非厂商错误码)作为错误码
         */
        private TypedErrorInfo(boolean useSqlState) {
            this.useSqlState = useSqlState;
        }

        /**
         * Private, so tables can be filled only by the outer constructor; a code listed again
         * would overwrite its earlier category, and returning this allows chained calls.
         */
        private TypedErrorInfo add(SqlExceptionType type, String... errorCodes) {
            for (String code : errorCodes) {
                codes.put(code, type);
            }
            return this;
        }

        /**
         * 判定异常的分类：先查错误码表，再看是否为超时异常，最后按SQLState的类别
         *
         * @param ex 数据库异常
         * @return 异常分类
         */
        public SqlExceptionType getExceptionType(SQLException ex) {
            SQLException sqlEx = ex;
            // Only the first chained exception is checked, and it replaces the batch exception
            // only if it carries a non-zero error code or a non-null SQLState.
            if (sqlEx instanceof BatchUpdateException && sqlEx.getNextException() != null) {
                SQLException next = sqlEx.getNextException();
                if (next.getErrorCode() != 0 || next.getSQLState() != null) {
                    sqlEx = next;
                }
            }
            // A vendor code of 0 becomes "0", which no table lists, so classification falls
            // through to the later checks.
            String code = useSqlState ? sqlEx.getSQLState() : String.valueOf(sqlEx.getErrorCode());
            // A null SQLState skips the table lookup instead of querying the map with a null key.
            SqlExceptionType type = code == null ? null : codes.get(code);
            if (type != null) {
                return type;
            }
            // The code table is checked first, so a code mapped there wins even when the exception
            // is an SQLTimeoutException.
            if (sqlEx instanceof SQLTimeoutException) {
                return SqlExceptionType.Timeout;
            }
            // Vendor-code tables also land here, so a DaMeng code not in its table is still
            // classified by its SQLState.
            return fromSqlState(sqlEx.getSQLState());
        }
    }

    /**
     * 按SQLState归类(错误码表中没有时)
     */
    private static SqlExceptionType fromSqlState(String state) {
        // A null, empty or one-character state has no class prefix and becomes Other.
        if (state == null || state.length() < 2) {
            return SqlExceptionType.Other;
        }
        // These exact states are tested before the prefix map because their prefixes map
        // elsewhere: "23505" would give DataIntegrityViolation through "23", "42501" BadSqlGrammar
        // through "42", and "57014" ConnectionFailure through "57".
        if ("23505".equals(state)) {
            return SqlExceptionType.DuplicateKey;
        }
        if ("42501".equals(state)) {
            return SqlExceptionType.PermissionDenied;
        }
        // Prefix "HY" is not in STATE_CLASSES, so without this test a state such as "HYT00" would
        // end up as Other.
        if ("57014".equals(state) || state.startsWith("HYT")) {
            return SqlExceptionType.Timeout;
        }
        // For example "08006" gives "08" and so ConnectionFailure, while "HY000" matches no class
        // and gives Other.
        return STATE_CLASSES.getOrDefault(state.substring(0, 2), SqlExceptionType.Other);
    }
}
