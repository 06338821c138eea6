/*
 * Checks stored procedure and function calls through StoredProc and DbUtil.callProcedure. The
 * setup script installs sp_get_uni_id on MariaDB and PostgreSQL once for the class. A procedure
 * with input, input-output and output parameters is created and dropped inside each test, and the
 * test checks the generated JDBC call text, the output values and a returned result set. Further
 * tests cover a function's return value and a call to a procedure that does not exist.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.metadata.DbDataType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.Map;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.PageSupport.runScript;
import static com.valrerio.creater.data.DbTestSupport.context;
import static com.valrerio.creater.data.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 调用存储过程（StoredProc、DbUtil.callProcedure） */
class StoredProcTest {
    @BeforeAll
    static void start() {
        TestApplication.start();
        // Both scripts must run before any test calls sp_get_uni_id through callProcedure.
        runScript(context("mysql"), "/sql/mysql-sp_get_uni_id.sql");
        runScript(context("pg"), "/sql/postgresql-sp_get_uni_id.sql");
    }

    /** 参数 A（输入）、B（输入输出，加上 A）、C（输出，'v' 接 A） */
    private static StoredProc proc(String name, DbContext ctx) {
        StoredProc proc = new StoredProc(name, ctx);
        proc.addParam("A", ParameterDirection.Input, DbDataType.Int, 2);
        proc.addParam("B", ParameterDirection.InputOutput, DbDataType.Int, 3);
        // C is given no type or value.
        proc.addParam("C", ParameterDirection.Output);
        return proc;
    }

    @Test
    void inOutParametersResultSetAndCallProcedure() {
        DbContext ctx = context("mysql");
        String p = table("p_d8_");
        exec(ctx, "CREATE PROCEDURE " + p + "(IN a INT, INOUT b INT, OUT c VARCHAR(20))"
                + " BEGIN SET b = b + a; SET c = CONCAT('v', a); SELECT a AS A, b AS B; END");
        try {
            StoredProc proc = proc(p, ctx);
            // With A = 2 and B = 3, the procedure sets B to 3 + 2 = 5 and C to v plus A, which is
            // v2.
            proc.executeStoredProc();
            assertEquals("{call " + p + " (?, ?, ?)}", proc.getCurrentStoredProcText());
            assertEquals(5, ((Number) proc.getValue("B")).intValue());
            assertEquals("v2", proc.getValue("C"));
            // The map holds only the non-input parameters B and C, keyed by their names.
            assertEquals(Map.of("B", 5, "C", "v2"), proc.getOutResMap());
            // 结果集填入 DataSet，输出参数同样取回
            DataSet ds = new DataSet();
            StoredProc reader = proc(p, ctx);
            // A fresh StoredProc is used because executeDataSet runs the call again. Its SELECT
            // returns B after the update, so the row shows 5, and the output parameter C is still
            // read back.
            reader.executeDataSet("R", ds);
            DataRow row = ds.getTables().getItem("R").getRows().getItem(0);
            assertEquals(5, ((Number) row.getItem("B")).intValue());
            assertEquals("v2", reader.getValue("C"));
        } finally {
            exec(ctx, "DROP PROCEDURE " + p);
        }
        // DbUtil.callProcedure 返回第一个非输入参数的值：MariaDB 的存储过程和 PostgreSQL 的函数
        for (String name : new String[]{"mysql", "pg"}) {
            DbParameterList params = new DbParameterList();
            // table() supplies a name not used before, and for that name the assertion expects the
            // value 1.
            params.add("NAME", DbDataType.String, table("call_d8_"));
            params.add("STEP", DbDataType.Int, 10);
            DbDataParameter value = DbDataParameter.createParameter(DbDataType.String);
            value.setParameterName("VALUE");
            value.setDirection(ParameterDirection.Output);
            params.add(value);
            assertEquals("1", DbUtil.callProcedure("{call sp_get_uni_id(?, ?, ?)}", context(name), params), name);
        }
    }

    @Test
    void functionReturnValueComesBeforeItsInputs() {
        DbContext ctx = context("mysql");
        String f = table("f_d8_");
        exec(ctx, "CREATE FUNCTION " + f + "(a INT, b INT) RETURNS INT DETERMINISTIC RETURN a * 10 + b");
        try {
            StoredProc proc = new StoredProc(f, ctx);
            // The return parameter is set before the inputs, and the call text puts its ? ahead of
            // call. The result is 4 * 10 + 2 = 42.
            proc.setReturnParam(DbDataType.Int);
            proc.addParam("A", ParameterDirection.Input, DbDataType.Int, 4);
            proc.addParam("B", ParameterDirection.Input, DbDataType.Int, 2);
            proc.executeStoredProc();
            assertEquals("{? = call " + f + " (?, ?)}", proc.getCurrentStoredProcText());
            assertEquals(42, ((Number) proc.getReturnValue()).intValue());
        } finally {
            exec(ctx, "DROP FUNCTION " + f);
        }
    }

    @Test
    void missingProcedureIsADbError() {
        DbContext ctx = context("mysql");
        StoredProc proc = proc("p_d8_missing", ctx);
        // The error message must contain the missing procedure's name, and the context must be
        // closed again after the failure.
        DbRuntimeException ex = assertThrows(DbRuntimeException.class, proc::executeStoredProc);
        assertTrue(ex.getMessage().contains("p_d8_missing"), ex.getMessage());
        assertTrue(!ctx.isOpen());
    }
}
