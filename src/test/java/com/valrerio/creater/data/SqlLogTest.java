/*
 * Checks that SQL tracing records a successful statement with its parameter values written into
 * the text, and nothing else. A scene title translator is registered first so that trace entries
 * carry the raw scene name. Tracing is started around the statements and stopped in a finally
 * block, so it cannot leak into later tests. After stopping, the test checks that the current
 * trace is idle and that SqlLog.trace returns an object with no command text.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.core.trace.ISceneTitleTranslator;
import com.valrerio.core.trace.LogMark;
import com.valrerio.core.trace.LogTraceInfo;
import com.valrerio.creater.metadata.DbDataType;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.data.DbTestSupport.context;
import static com.valrerio.creater.data.DbTestSupport.drop;
import static com.valrerio.creater.data.DbTestSupport.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** SQL 追踪（SqlLog）：执行成功的 SQL 带上参数值记入当前追踪 */
class SqlLogTest {
    @Test
    void traceExecutedSql() {
        GlobalVariable variable = TestApplication.start().getBaseVariable();
        // The translator returns the scene name unchanged, which is why the scene can be compared
        // to the literal TraceSqlExecute below.
        variable.putInitObject(ISceneTitleTranslator.class, (ISceneTitleTranslator) (scene, level) -> scene.getScene());
        DbContext ctx = context("mysql");
        String t = table("t_d11_");
        exec(ctx, "CREATE TABLE " + t + " (ID INT PRIMARY KEY, NAME VARCHAR(20))", "INSERT INTO " + t + " VALUES (1, 'a')");
        try {
            // Only statements run between startTraceExecute and stopTraceExecute on this thread's
            // current trace are expected to be recorded.
            SqlLog.startTraceExecute();
            try {
                DbParameterList params = new DbParameterList();
                params.add("ID", DbDataType.Int, 1);
                params.add("NAME", DbDataType.String, "a");
                String sql = "SELECT COUNT(*) FROM " + t + " WHERE ID = ? AND NAME = ?";
                assertEquals(1L, ((Number) DbUtil.executeScalar(sql, ctx, params)).longValue());
                // 执行失败的 SQL 只写日志，不记入追踪
                assertThrows(DbRuntimeException.class, () -> DbUtil.executeScalar("SELECT NOPE FROM " + t, ctx));

                // Exactly one entry is expected: the successful COUNT query. The failed SELECT
                // NOPE added none.
                List<LogTraceInfo> infos = BaseApplication.getCurrentTrace().getTraceInfoList();
                assertEquals(1, infos.size());
                LogTraceInfo info = infos.get(0);
                assertEquals(LogMark.SQL, info.getMark());
                assertEquals("TraceSqlExecute", info.getScene());
                // In the traced text, the placeholders are replaced by their values: the Int 1 is
                // written bare and the String a is written inside double quotes.
                String traced = "SELECT COUNT(*) FROM " + t + " WHERE ID = 1 AND NAME = \"a\"";
                assertEquals(traced, info.getParameter("sql"));
                // flush has to run before getDetailInfo, since the assertion expects the detail
                // text to begin with the executed SQL.
                info.flush();
                assertTrue(info.getDetailInfo().startsWith("执行sql:" + traced + ","), info.getDetailInfo());
            } finally {
                SqlLog.stopTraceExecute();
            }
            assertFalse(BaseApplication.getCurrentTrace().isTracing());
            // 停止后不再追踪
            assertEquals(null, SqlLog.trace("SELECT 1", null).getCommandText());
        } finally {
            drop(ctx, t);
        }
    }
}
