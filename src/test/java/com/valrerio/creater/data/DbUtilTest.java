/*
 * Runs DbUtil's static helpers against real databases. It covers inserts that return the generated
 * key, updates that return row counts, single-value reads, and typed selects through
 * ISelectSqlPattern. `pattern()` returns fixed SQL and parameters, plus a handler that records the
 * column count in `handleMetadata` and formats each row as "rowNum:NAME/columns". The "/2" in the
 * expected rows therefore shows that metadata was read before the rows. `params()` turns flat
 * name, type, value triples into a DbParameterList.
 */
package com.valrerio.creater.data;

import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewException;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.metadata.DbDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.data.DbTestSupport.context;
import static com.valrerio.creater.data.DbTestSupport.drop;
import static com.valrerio.creater.data.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 直接执行 SQL：单值、非查询、插入并取回自增键、带行处理器的类型化查询 */
class DbUtilTest {
    @BeforeAll
    static void start() {
        TestApplication.start();
    }

    /** 带参数的 SQL 与逐行转换的查询 */
    private static ISelectSqlPattern<String> pattern(String sql, DbParameterList params) {
        return new ISelectSqlPattern<>() {
            // Written by the handler's `handleMetadata` and read in `handle`; each `pattern()`
            // call gets its own field.
            private int columns;

            @Override
            public String getSql(DbContext context, IDbProvider dbProvider, ISqlProvider sqlProvider) {
                return sql;
            }

            @Override
            public DbParameterList getParameters(DbContext context, IDbProvider dbProvider, ISqlProvider sqlProvider) {
                return params;
            }

            @Override
            public IResultSetHandler<String> getResultSetHandler(DbContext context, IDbProvider dbProvider,
                                                                 ISqlProvider sqlProvider) {
                return new IResultSetHandler<>() {
                    @Override
                    public void handleMetadata(ResultSet resultSet, ResultSetMetaData metaData) throws SQLException {
                        columns = metaData.getColumnCount();
                    }

                    @Override
                    public String handle(ResultSet resultSet, int rowNum) throws SQLException {
                        // The first row gives rowNum 0, and column 2 is NAME, so the first row
                        // formats as "0:甲/2".
                        return rowNum + ":" + resultSet.getString(2) + "/" + columns;
                    }
                };
            }
        };
    }

    private static DbParameterList params(Object... nameTypeValues) {
        DbParameterList list = new DbParameterList();
        // Reads triples: the name at i, the type at i+1 and the value at i+2.
        for (int i = 0; i < nameTypeValues.length; i += 3) {
            list.add((String) nameTypeValues[i], (DbDataType) nameTypeValues[i + 1], nameTypeValues[i + 2]);
        }
        return list;
    }

    @Test
    void rawSqlOnMariaDbAndPostgres() {
        // MySql 提供者读 GENERATED_KEY 列（MySQL Connector/J），KingBase、Gaussdb200 提供者读第一列（pgjdbc）
        String[][] cases = {{"mysql", "ID INT AUTO_INCREMENT PRIMARY KEY"}, {"pg", "ID SERIAL PRIMARY KEY"},
                {"gauss", "ID SERIAL PRIMARY KEY"}};
        for (String[] c : cases) {
            DbContext ctx = context(c[0]);
            String t = table("t_d2_");
            // Only the auto-increment column syntax differs between the databases.
            exec(ctx, "CREATE TABLE " + t + " (" + c[1] + ", NAME VARCHAR(20), AMOUNT DECIMAL(10,2))");
            try {
                String insert = "INSERT INTO " + t + " (NAME, AMOUNT) VALUES (?, ?)";
                Object first = DbUtil.insertWithAutoInc(insert, ctx, params("NAME", DbDataType.String, "甲",
                        "AMOUNT", DbDataType.Decimal, new BigDecimal("1.50")));
                Object second = DbUtil.insertWithAutoInc(insert, ctx, params("NAME", DbDataType.String, "乙",
                        "AMOUNT", DbDataType.Decimal, new BigDecimal("2")));
                // Keys are compared as long because the returned key type is not fixed. The second
                // key must be the first plus 1.
                assertEquals(((Number) first).longValue() + 1, ((Number) second).longValue(), c[0]);

                // Adding 10 to 1.50 should update exactly one row and leave 11.50.
                assertEquals(1, DbUtil.executeNonQuery("UPDATE " + t + " SET AMOUNT = AMOUNT + ? WHERE NAME = ?", ctx,
                        params("A", DbDataType.Decimal, 10, "NAME", DbDataType.String, "甲")));
                Object amount = DbUtil.executeScalar("SELECT AMOUNT FROM " + t + " WHERE ID = ?", ctx,
                        params("ID", DbDataType.Int, first));
                // `compareTo` ignores scale, so 11.50 equals 11.5 whichever scale the database
                // returns.
                assertEquals(0, new BigDecimal("11.50").compareTo((BigDecimal) amount), c[0]);

                List<String> rows = DbUtil.select(pattern("SELECT ID, NAME FROM " + t + " ORDER BY ID", new DbParameterList()), ctx);
                assertEquals(List.of("0:甲/2", "1:乙/2"), rows);
                // The row number restarts at 0 for each query, so the single matching row formats
                // as "0:乙/2".
                assertEquals("0:乙/2", DbUtil.selectFirst(pattern("SELECT ID, NAME FROM " + t + " WHERE ID = ?",
                        params("ID", DbDataType.Int, second)), ctx));
            } finally {
                drop(ctx, t);
            }
        }
    }

    @Test
    void emptyResultsManyRowsAndOpenContext() {
        DbContext ctx = context("mysql");
        String t = table("t_d2_");
        exec(ctx, "CREATE TABLE " + t + " (ID INT PRIMARY KEY, NAME VARCHAR(20))",
                "INSERT INTO " + t + " VALUES (1, 'a'), (2, 'b')");
        try {
            // 没有行时单值为 DbNull，首行为 null；多于一行时首行查询出错
            assertSame(DbNull.value, DbUtil.executeScalar("SELECT NAME FROM " + t + " WHERE ID = 9", ctx));
            assertNull(DbUtil.selectFirst(pattern("SELECT ID, NAME FROM " + t + " WHERE ID = 9", new DbParameterList()), ctx));
            DbRuntimeException many = assertThrows(DbRuntimeException.class,
                    () -> DbUtil.selectFirst(pattern("SELECT ID, NAME FROM " + t, new DbParameterList()), ctx));
            assertTrue(many.getMessage().contains("应该只返回一条数据"), many.getMessage());
            // 查询自己打开和关闭连接，连接已打开时不能查询；非查询沿用已打开的连接
            ctx.open();
            try {
                // `select` refuses to run while the context is already open. `executeNonQuery`
                // uses the open connection, and the context stays open afterwards.
                assertThrows(DataNewException.class,
                        () -> DbUtil.select(pattern("SELECT ID, NAME FROM " + t, new DbParameterList()), ctx));
                assertEquals(2, DbUtil.executeNonQuery("UPDATE " + t + " SET NAME = 'c'", ctx));
                assertTrue(ctx.isOpen());
            } finally {
                ctx.close();
            }
        } finally {
            drop(ctx, t);
        }
    }
}
