/*
 * Tests code tables that turn a code into display text and fill option lists, using the fixtures
 * written by WdecSupport. Code tables are created by registration name through the plug-in factory
 * manager. Decoding goes through the name helper, and filling writes a table named after the
 * registration name into a DataSet, which options reads back. The other tests cover CD_ tables
 * registered on first lookup and then cached, failures for unknown names, missing tables and bad
 * fields, and decoding without a DbContext.
 */
package com.valrerio.creater.decode;

import com.valrerio.core.sys.BasePlugInFactory;
import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.impl.DecodeLoader;
import com.valrerio.creater.data.DbRuntimeException;
import com.valrerio.creater.data.internal.DecoderNotExistsException;
import com.valrerio.creater.data.FieldConfigException;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.CodeTableContainer;
import com.valrerio.creater.decoder.CodeTablePlugInFactory;
import com.valrerio.creater.decoder.ErrorMessageCodeTable;
import com.valrerio.creater.decoder.IDecoderItem;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;

import static com.valrerio.creater.PageSupport.*;
import static com.valrerio.creater.decode.WdecSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** 代码值解码为显示文本、填充选项列表（CodeData、StandardCodeTable、SqlCodeTable、DataXmlCodeTable、CD_ 表） */
class CodeTableTest {
    /**
     * Writes the fixture XML, starts the framework and creates the WDEC tables; the AfterAll
     * method drops them again.
     */
    @BeforeAll
    static void start() {
        WdecSupport.start();
    }

    @AfterAll
    static void end() {
        drop();
    }

    private static CodeTable codeTable(String regName) {
        return PlugInFactoryManager.createInstance(CodeTablePlugInFactory.NAME, regName);
    }

    /**
     * Maps a missing item to null so the cases table can expect null for codes that do not exist.
     */
    private static String name(CodeTable table, String code, DbContext context) {
        IDecoderItem item = table.decode(code, context);
        return item == null ? null : item.getName();
    }

    @Test
    void decodeAndFillFromEachKindOfCodeTable() {
        DbContext context = DbContextUtil.createDefault();
        // 注册名、若干编码及其显示文本（最后一个为不存在或已删除的编码）、填充出的选项
        Object[][] cases = {
                {"WdecSex", new String[]{"F", "女", "M", "男", "X", null}, List.of("F:女", "M:男")},
                {"WdecStatus", new String[]{"A", "A:启用", "B", "B:停用", "C", "C"}, List.of("B:B:停用", "A:A:启用")},
                {"WdecSqlDept", new String[]{"1", "财务部", "3", "市场部", "9", "9"}, List.of("1:财务部", "2:技术部", "3:市场部")},
                {"WdecDept", new String[]{"2", "技术部", "1", "财务部", "9", "9"}, List.of("1:财务部", "2:技术部", "3:市场部")},
                {"CD_WDEC_LEVEL", new String[]{"1", "初级", "2", "中级", "4", "4"}, List.of("3:高级", "2:中级", "1:初级")},
        };
        // Fill order follows CODE_SORT for the standard tables: in WDEC_STATUS B (1) comes before
        // A (2) and C is left out since CODE_DEL is 1; in CD_WDEC_LEVEL the order is 3, 2, 1, and
        // 4 is left out as deleted.
        for (Object[] c : cases) {
            String regName = (String) c[0];
            CodeTable table = codeTable(regName);
            String[] codes = (String[]) c[1];
            // Codes come in pairs, so i steps by 2: codes[i] is the code and codes[i + 1] the
            // expected text.
            for (int i = 0; i < codes.length; i += 2) {
                assertEquals(codes[i + 1], name(table, codes[i], context), regName + " " + codes[i]);
            }
            // An empty code decodes to null for every kind of code table in the cases.
            assertNull(table.decode("", context), regName);

            // A new DataSet per case keeps each fill result free of option tables from earlier
            // cases.
            DataSet data = new DataSet("DataNew");
            table.fill(data, context);
            assertEquals(c[2], options(data, regName), regName);
        }
    }

    @Test
    void cdTableIsRegisteredOnFirstLookupAndKeepsItsData() {
        // The factory is queried directly to see whether a registration name is already known
        // before any lookup.
        BasePlugInFactory factory = BaseApplication.getBase().getBaseVariable().getFactoryManager()
                .getCodeFactory(CodeTablePlugInFactory.NAME);
        exec("DROP TABLE IF EXISTS CD_WDEC_TMP",
                "CREATE TABLE CD_WDEC_TMP (CODE_VALUE VARCHAR(10) PRIMARY KEY, CODE_NAME VARCHAR(20), CODE_PY VARCHAR(20),"
                        + " CODE_SORT INT, CODE_DEL INT)",
                "INSERT INTO CD_WDEC_TMP VALUES ('1','一','Y',1,0)");
        DbContext context = DbContextUtil.createDefault();
        try {
            // CD_WDEC_TMP is unknown until the first createInstance call, which registers it
            // because the name starts with CD_.
            assertFalse(factory.contains("CD_WDEC_TMP"));
            CodeTable first = codeTable("CD_WDEC_TMP");
            assertTrue(factory.contains("CD_WDEC_TMP"));
            assertEquals("一", name(first, "1", context));

            // 标准表的实例注册一次、数据读一次：库中的改动在同一个实例里看不到；XML 中的代码表每次查找都是新实例，读到新数据
            exec("UPDATE CD_WDEC_TMP SET CODE_NAME='壹'", "UPDATE WDEC_STATUS SET CODE_NAME='开启' WHERE CODE_VALUE='A'");
            CodeTable second = codeTable("CD_WDEC_TMP");
            // The same instance comes back and still decodes 1 to the old name, so its rows were
            // read once and kept.
            assertSame(first, second);
            assertEquals("一", name(second, "1", context));
            // WdecStatusPlain has no NameExpression, so it shows the bare updated name rather than
            // the value:name form.
            assertEquals("开启", name(codeTable("WdecStatusPlain"), "A", context));
        } finally {
            // Row A of WDEC_STATUS is restored because the other tests in this class expect its
            // original name.
            exec("DROP TABLE IF EXISTS CD_WDEC_TMP", "UPDATE WDEC_STATUS SET CODE_NAME='启用' WHERE CODE_VALUE='A'");
        }
    }

    @Test
    void unknownNamesMissingTablesAndBadFieldsFail() {
        DbContext context = DbContextUtil.createDefault();
        // 不以 CD_ 开头的未知注册名：解码器不存在；DecodeLoader 把它换成带错误信息的代码表
        DecoderNotExistsException notExists = assertThrows(DecoderNotExistsException.class, () -> codeTable("WdecNoSuch"));
        assertTrue(notExists.getMessage().contains("WdecNoSuch"), notExists.getMessage());
        // Unlike createInstance, loadCodeTable does not throw; it returns an ErrorMessageCodeTable
        // carrying the same message.
        CodeTable loaded = DecodeLoader.loadCodeTable("WdecNoSuch");
        assertInstanceOf(ErrorMessageCodeTable.class, loaded);
        assertEquals(notExists.getMessage(), ((ErrorMessageCodeTable) loaded).getErrorMessage());

        // CD_ 开头但库中没有这张表：注册成功，解码时报解码错误
        CodeTable missing = codeTable("CD_WDEC_NONE");
        DbRuntimeException sqlError = assertThrows(DbRuntimeException.class, () -> missing.decode("1", context));
        assertTrue(sqlError.getMessage().contains("CD_WDEC_NONE"), sqlError.getMessage());

        // DataXmlCodeTable 的 NameField 指向表结构中不存在的字段：创建时报字段配置错误
        Exception bad = assertThrows(Exception.class, () -> codeTable("WdecDeptBadField"));
        // Walks the cause chain because the field error may be wrapped in another exception during
        // creation.
        Throwable cause = bad;
        while (cause != null && !(cause instanceof FieldConfigException)) {
            cause = cause.getCause();
        }
        assertNotNull(cause, bad.toString());
        assertTrue(cause.getMessage().contains("NoSuch"), cause.getMessage());
    }

    @Test
    void withoutDbContextTheDefaultDatabaseIsUsed() {
        // 调用方不传 DbContext（如 TabSheetsConfig 只传 CodeTableContainer）时，没有 Context 的代码表用默认库
        assertEquals("A:启用", codeTable("WdecStatus").decode("A").getName());
        CodeTableContainer container = new CodeTableContainer();
        // Filling the container stores the items under the registration name, in the same
        // CODE_SORT order as a DataSet fill.
        codeTable("WdecStatus").fill(container);
        assertEquals(List.of("B:B:停用", "A:A:启用"), items(container.getItem("WdecStatus")));
    }
}
