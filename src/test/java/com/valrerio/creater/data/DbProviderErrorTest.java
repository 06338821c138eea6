/*
 * Checks that each database provider sorts SQL errors into SqlExceptionType values. The
 * parameterized test runs a duplicate-key insert and a misspelled UPDATE on each named context.
 * `assertError` then checks that the DbRuntimeException message contains the type's description
 * and that the exception keeps the failing SQL. The second test builds SQLExceptions directly,
 * from a vendor code and an SQLState, for providers whose database runs on H2 here.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.dialect.SqlExceptionType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import java.sql.SQLException;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.data.DbTestSupport.context;
import static com.valrerio.creater.data.DbTestSupport.drop;
import static com.valrerio.creater.data.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 各数据库提供者对 SQL 错误的分类（主键重复、错误的语句） */
class DbProviderErrorTest {
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    private static void assertError(DbContext ctx, String sql, SqlExceptionType type) {
        // Every failure must come out of `executeNonQuery` as DbRuntimeException, whichever driver
        // raised it.
        DbRuntimeException ex = assertThrows(DbRuntimeException.class, () -> DbUtil.executeNonQuery(sql, ctx));
        // H2 在预编译时就报语法错误，其余在执行时
        assertTrue(ex.getMessage().contains("时出错：" + type.getDescription()),
                ctx.getContextConfig().getDbProvider() + ": " + ex.getMessage());
        // The exception carries the SQL exactly as it was passed in.
        assertEquals(sql, ex.getCommand());
    }

    @ParameterizedTest(name = "{0}")
    @CsvSource({"MySql, mysql", "TiDB, tidb", "AnalyticDB, analyticdb", "ClickHouse, clickhouse", "KingBase, pg",
            "Gaussdb200, gauss", "DaMeng, h2-dameng", "Oracle, h2-oracle", "SQL Server, h2-sqlserver"})
    void duplicateKeyAndBadStatement(String provider, String contextName) {
        DbContext ctx = context(contextName);
        // Confirms that the context maps to the expected provider name, so the case really tests
        // that provider's classifier.
        assertEquals(provider, ctx.getContextConfig().getDbProvider());
        String t = table("t_d11_");
        // Seeding Id 1 makes repeating the same insert hit the primary key.
        exec(ctx, "CREATE TABLE " + t + " (ID INT PRIMARY KEY)", "INSERT INTO " + t + " VALUES (1)");
        try {
            assertError(ctx, "INSERT INTO " + t + " VALUES (1)", SqlExceptionType.DuplicateKey);
            // "UPDAT" is a deliberate misspelling, expected to be classed as bad grammar.
            assertError(ctx, "UPDAT " + t + " SET ID = 2", SqlExceptionType.BadSqlGrammar);
        } finally {
            drop(ctx, t);
        }
    }

    @Test
    void vendorCodesOfDatabasesWithoutServerHere() {
        // H2 只给出 SQLState；Oracle、SQL Server、达梦的厂商错误码按各自的错误码表归类
        Object[][] cases = {
                {"h2-oracle", 1, "23000", SqlExceptionType.DuplicateKey}, {"h2-oracle", 942, "42000", SqlExceptionType.BadSqlGrammar},
                {"h2-sqlserver", 2627, "23000", SqlExceptionType.DuplicateKey}, {"h2-sqlserver", 208, "S0002", SqlExceptionType.BadSqlGrammar},
                {"h2-dameng", -6602, "23000", SqlExceptionType.DuplicateKey}, {"h2-dameng", -2106, "HY000", SqlExceptionType.BadSqlGrammar}};
        for (Object[] c : cases) {
            IDbProvider provider = context((String) c[0]).getContextConfig().getInternalDbProvider();
            // The SQLException constructor arguments are reason, SQLState and vendor code, so both
            // codes reach the resolver.
            assertEquals(c[3], provider.resolveSqlExceptionType(new SQLException("x", (String) c[2], (Integer) c[1])), c[0] + " " + c[1]);
        }
    }
}
