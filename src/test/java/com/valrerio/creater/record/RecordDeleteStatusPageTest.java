/*
 * Tests record deletion, status changes, switch toggling and inline list editing against two
 * tables built once before all tests. One table has its rows removed physically; the other has a
 * DEL column that the FakeDeleteInfo element of its scheme uses to mark rows instead of removing
 * them. Each test runs a source config string through run with a request from get, then checks the
 * result by querying the tables directly with count, scalar or the local value helper. Both tables
 * and config strings are static state shared by all tests. Of rows 1 to 6, the delete test leaves
 * only row 2, and the status test changes only row 2, so the tests pass in either order.
 */
package com.valrerio.creater.record;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.WebErrorResult;
import com.valrerio.creater.data.internal.DataNotFoundException;
import com.valrerio.creater.data.source.ListEditPostData;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.RequestMethod;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.PageSupport.map;
import static com.valrerio.creater.PageSupport.run;
import static com.valrerio.creater.PageSupport.scalar;
import static com.valrerio.creater.record.RecordPages.count;
import static com.valrerio.creater.record.RecordPages.drop;
import static com.valrerio.creater.record.RecordPages.errorFields;
import static com.valrerio.creater.record.RecordPages.field;
import static com.valrerio.creater.record.RecordPages.get;
import static com.valrerio.creater.record.RecordPages.idField;
import static com.valrerio.creater.record.RecordPages.key;
import static com.valrerio.creater.record.RecordPages.scheme;
import static com.valrerio.creater.record.RecordPages.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 删除一条和多条（表结构有 FakeDeleteInfo 时假删除），改状态（ChangeStatusSource），开关字段（SwitchFieldSource），列表行内编辑 */
class RecordDeleteStatusPageTest {
    /**
     * Name of the physically deleted table, from table("H"); the table is new and
     * auto-incremented, so its six seed rows get IDs 1 to 6.
     */
    private static String hard;
    /**
     * Name of the flagged table; its four seed rows get IDs 1 to 4, and DEL is '0' from the column
     * default.
     */
    private static String soft;
    /**
     * Reads the WrecHard scheme, where NAME has length 20; the inline-edit length check relies on
     * that limit.
     */
    private static String hardSource;
    private static String softSource;

    @BeforeAll
    static void start() {
        RecordPages.start();
        hard = table("H");
        soft = table("F");
        exec("CREATE TABLE " + hard + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(20), STATUS VARCHAR(2), ENABLED CHAR(1))",
                "INSERT INTO " + hard + " (NAME, STATUS, ENABLED) VALUES ('a', '0', '1'), ('b', '0', '0'), ('c', '0', NULL),"
                        + " ('d', '0', '1'), ('e', '0', '1'), ('f', '0', '1')",
                "CREATE TABLE " + soft + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(20), DEL CHAR(1) NOT NULL DEFAULT '0')",
                "INSERT INTO " + soft + " (NAME) VALUES ('a'), ('b'), ('c'), ('d')");
        // The later DataXml='WrecHard.xml' references in changeStatusSwitchFieldAndListEdit rely
        // on the WrecHard scheme being built here.
        hardSource = "<dn:SingleDbSource><dn:Resolver><dn:DataXmlResolver DataXml='"
                + scheme(hard, "WrecHard", "", idField(),
                field("DataType='String'", "NAME", "Name", "Text", "<dn:Length>20</dn:Length>"),
                field("DataType='String'", "STATUS", "Status", "Text", ""),
                field("DataType='String'", "ENABLED", "Enabled", "Text", ""))
                + "'/></dn:Resolver></dn:SingleDbSource>";
        // FakeDeleteInfo names field Del and value '1', which is the value the soft-delete test
        // reads back from the DEL column.
        softSource = "<dn:SingleDbSource><dn:Resolver><dn:DataXmlResolver DataXml='"
                + scheme(soft, "WrecSoft", "<dn:FakeDeleteInfo FieldName='Del' Value='1'/>", idField(),
                field("DataType='String'", "NAME", "Name", "Text", ""),
                field("DataType='String'", "DEL", "Del", "Hidden", ""))
                + "'/></dn:Resolver></dn:SingleDbSource>";
    }

    @AfterAll
    static void dropTables() {
        drop(hard, soft);
    }

    /**
     * Builds the SQL by concatenating its arguments. Callers compare the result with strings
     * because every column read this way is VARCHAR or CHAR.
     */
    private static Object value(String t, String column, int id) {
        return scalar("SELECT " + column + " FROM " + t + " WHERE ID = " + id);
    }

    /** 像前端那样：删一条，再按两种多删参数各删两条；删不存在的记录、不给主键都报错 */
    @Test
    void deleteOneRecordAndThenMany() {
        // A single delete takes the key from the Id query parameter and returns that same key.
        assertEquals("1", key(run(hardSource, get(PageStyle.Delete, map("Id", "1")))).getSingleValue());
        assertEquals(0, count("SELECT COUNT(*) FROM " + hard + " WHERE ID = 1"));
        // 配置了行权限时同样返回第一条被删记录的主键
        String ruled = hardSource.replace("</dn:SingleDbSource>", "<dn:Operators><dn:StandardOperators><dn:DeleteOperator/><dn:Right>"
                + "<dn:FieldOperateRight FieldName='Status'><dn:Item Value='0'>Delete</dn:Item></dn:FieldOperateRight>"
                + "</dn:Right></dn:StandardOperators></dn:Operators></dn:SingleDbSource>");
        // Rows 5 and 6 still have STATUS '0', so the right that allows Delete for that value lets
        // both go; the returned key is 5.
        assertEquals("5", key(run(ruled, get(PageStyle.Delete, map("mulDel", "1", "_batch_Id", "5,6")))).getSingleValue());
        // This is the second form of multi-delete parameters: a lowercase id list instead of
        // _batch_Id.
        key(run(hardSource, get(PageStyle.Delete, map("mulDel", "1", "id", "3,4"))));
        // Rows 1, 5, 6, 3 and 4 are gone, so of rows 1 to 6 only row 2 is left.
        assertEquals(1, count("SELECT COUNT(*) FROM " + hard + " WHERE ID BETWEEN 1 AND 6"));

        assertThrows(DataNotFoundException.class, () -> run(hardSource, get(PageStyle.Delete, map("Id", "99"))));
        // With no key at all, the error message names the missing key field.
        RuntimeException noKey = assertThrows(RuntimeException.class, () -> run(hardSource, get(PageStyle.Delete, map())));
        assertTrue(noKey.getMessage().contains("Id"), noKey.getMessage());
        // Neither failed delete removed a row.
        assertEquals(1, count("SELECT COUNT(*) FROM " + hard + " WHERE ID BETWEEN 1 AND 6"));
    }

    /** 假删除：记录留在库里只打上删除标记，之后查看、再删都找不到它；多删同样只打标记 */
    @Test
    void softDeleteMarksTheRecordsAndHidesThem() {
        assertEquals("1", key(run(softSource, get(PageStyle.Delete, map("Id", "1")))).getSingleValue());
        // Row 1 is still in the table, now flagged.
        assertEquals("1", value(soft, "DEL", 1));
        // Reads skip a flagged row, so viewing it and deleting it again both fail as if it were
        // absent.
        assertThrows(DataNotFoundException.class, () -> run(softSource, get(PageStyle.Detail, map("Id", "1"))));
        assertThrows(DataNotFoundException.class, () -> run(softSource, get(PageStyle.Delete, map("Id", "1"))));

        key(run(softSource, get(PageStyle.Delete, map("mulDel", "1", "_batch_Id", "2,3"))));
        // All four rows remain: rows 1, 2 and 3 are flagged, and row 4 keeps DEL '0'.
        assertEquals(4, count("SELECT COUNT(*) FROM " + soft));
        assertEquals(3, count("SELECT COUNT(*) FROM " + soft + " WHERE DEL = '1'"));
        assertEquals("0", value(soft, "DEL", 4));
    }

    /**
     * 改状态把字段改成配置的值；开关在开、关值间切换，空值按 NullValueProcess 处理（取开值或报配置的错误）；
     * 列表行内编辑经内部的修改页提交，坏值返回字段错误且库里不变
     */
    @Test
    void changeStatusSwitchFieldAndListEdit() {
        // Points to the scheme built in start by its alias file name.
        String resolver = "<dn:DataXmlResolver DataXml='WrecHard.xml'/>";
        // Status 9 replaces row 2's '0', and the call returns the changed record's key.
        String status = "<dn:ChangeStatusSource NickName='Status'>" + resolver + "<dn:Status>9</dn:Status></dn:ChangeStatusSource>";
        assertEquals("2", key(run(status, get(PageStyle.Detail, map("Id", "2")))).getSingleValue());
        assertEquals("9", value(hard, "STATUS", 2));

        String open = "<dn:SwitchFieldSource>" + resolver
                + "<dn:SwitchValue NickName='Enabled' OpenValue='1' CloseValue='0' NullValueProcess='OpenValue'/></dn:SwitchFieldSource>";
        // Each run flips ENABLED. Row 2 starts at '0', so the first run sets '1' and the second
        // sets '0' again; the asserts depend on this order.
        run(open, get(PageStyle.Detail, map("Id", "2")));
        assertEquals("1", value(hard, "ENABLED", 2));
        run(open, get(PageStyle.Detail, map("Id", "2")));
        assertEquals("0", value(hard, "ENABLED", 2));
        // Sets up the NULL case that NullValueProcess handles.
        exec("UPDATE " + hard + " SET ENABLED = NULL WHERE ID = 2");
        // Turns the self-closing SwitchValue into an element with an ErrorMessage child and
        // switches its null handling to ThrowException.
        String strict = open.replace("'OpenValue'/>", "'ThrowException'><dn:ErrorMessage>开关未设置</dn:ErrorMessage></dn:SwitchValue>");
        // The refusal comes back as a WebErrorResult in the output, not as a thrown exception.
        OutputData refused = run(strict, get(PageStyle.Detail, map("Id", "2")));
        assertEquals("开关未设置", assertInstanceOf(WebErrorResult.class, refused.getData()).getResult().getMessage());
        // ENABLED stays NULL after the refused switch.
        assertEquals(1, count("SELECT COUNT(*) FROM " + hard + " WHERE ID = 2 AND ENABLED IS NULL"));
        // With OpenValue handling, a NULL switch becomes the open value '1'.
        run(open, get(PageStyle.Detail, map("Id", "2")));
        assertEquals("1", value(hard, "ENABLED", 2));

        // Only Name is sent with the key, and the returned DataSet holds the saved row under the
        // WrecHard alias.
        DataSet listed = (DataSet) run(hardSource, listEdit("{\"keyData\":{\"Id\":\"2\"},\"data\":{\"Name\":\"bb\"}}")).getData();
        assertEquals("bb", listed.getTables().getItem("WrecHard").getRows().getItem(0).getItem("Name"));
        assertEquals("bb", value(hard, "NAME", 2));
        // Twenty-one characters exceed the Name length of 20, so only Name is reported and the
        // stored value stays 'bb'.
        assertEquals(java.util.Set.of("Name"),
                errorFields(run(hardSource, listEdit("{\"keyData\":{\"Id\":\"2\"},\"data\":{\"Name\":\"" + "x".repeat(21) + "\"}}"))));
        assertEquals("bb", value(hard, "NAME", 2));
    }

    /** 列表行内编辑的请求：POST 自定义操作 ListEdit，提交的是主键和改动的字段 */
    private static NormalInputData listEdit(String json) {
        NormalInputData input = get(PageStyle.List, map());
        input.setPageStyle(PageStyleClass.fromString("ListEdit"));
        input.setMethod(RequestMethod.POST);
        // The JSON must match ListEditPostData: keyData holds the key by nickname, and data holds
        // the changed fields.
        input.setPostObject(ObjectUtil.readJson(json, ListEditPostData.class));
        return input;
    }
}
