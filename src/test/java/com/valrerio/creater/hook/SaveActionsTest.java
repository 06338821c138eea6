/*
 * Drives a single-table data source the same way a page does, with SaveActions XML that runs SQL,
 * a stored procedure, a registered action and a batch action before and after insert, update and
 * delete. start registers WhookRecordUpdatedAction with the updated-action factory and creates the
 * WHOOK_ITEM tables and the WHOOK_PROC procedure. Each test first clears both tables and RECORDS.
 * Outcomes are read back from the log table, the item names and RECORDS, which show which actions
 * ran, in what order, and whether their writes survived a rollback.
 */
package com.valrerio.creater.hook;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.PageSupport;
import com.valrerio.creater.data.ActionExecuteType;
import com.valrerio.creater.data.BaseUpdatedAction;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.EventExecuteException;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.UpdatedActionPlugInFactory;
import com.valrerio.creater.data.annotation.UpdatedAction;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.RequestMethod;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.valrerio.creater.PageSupport.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** SaveActions 中的 SQL、存储过程、批量、注册名动作在保存前（事务中）和保存后执行 */
class SaveActionsTest {
    /** 测试自己的注册名动作记下的：名称、是否在事务中、执行时表中同名的行数 */
    static final List<String> RECORDS = new ArrayList<>();

    /** 测试自己的动作，经更新动作插件工厂按注册名 WhookRecord 创建 */
    @UpdatedAction(regName = "WhookRecord")
    public static class WhookRecordUpdatedAction extends BaseUpdatedAction {
        @Override
        protected void execute() {
            // Each call adds an entry of the form name/inTransaction/count. The count is read
            // through the action's own DbContext, so before the save it is 0 and after it 1, as
            // storedProcRegNameAndBatchActions expects.
            Object name = getDataRow().getItem("Name");
            Object count = DbUtil.executeScalar("SELECT COUNT(*) FROM WHOOK_ITEM WHERE NAME='" + name + "'", getDbContext());
            RECORDS.add(name + "/" + isInTransaction() + "/" + count);
        }
    }

    @BeforeAll
    static void start() {
        BaseApplication app = TestApplication.start();
        // Registering the class lets RegUpdatedAction WhookRecord resolve to it; this must happen
        // before any SaveActions refer to that name.
        app.getBaseVariable().getFactoryManager().getCodeFactory(UpdatedActionPlugInFactory.NAME).add(WhookRecordUpdatedAction.class);
        HookSupport.createItems("WHOOK_ITEM", "WhookItems");
        // The procedure logs every call, then sets p_code to 1 with a message for the name 坏 and
        // to 0 otherwise; the SaveActions map p_code and p_msg onto @procOutResultType and
        // @procOutResultMsg.
        exec("DROP PROCEDURE IF EXISTS WHOOK_PROC",
                "CREATE PROCEDURE WHOOK_PROC(IN p_name VARCHAR(50), OUT p_code INT, OUT p_msg VARCHAR(100)) BEGIN"
                        + " INSERT INTO WHOOK_ITEM_LOG(MSG) VALUES(CONCAT('proc ', p_name));"
                        + " IF p_name = '坏' THEN SET p_code = 1; SET p_msg = '名称不可用'; ELSE SET p_code = 0; SET p_msg = ''; END IF; END");
    }

    @AfterAll
    static void drop() {
        HookSupport.dropItems("WHOOK_ITEM");
        exec("DROP PROCEDURE IF EXISTS WHOOK_PROC");
    }

    @BeforeEach
    void clear() {
        // Clearing both tables and RECORDS before each test keeps log and names from seeing rows
        // left by another test.
        exec("DELETE FROM WHOOK_ITEM", "DELETE FROM WHOOK_ITEM_LOG");
        RECORDS.clear();
    }

    /** 依次写入 WHOOK_ITEM_LOG 的信息，用 | 连接 */
    static String log() {
        return HookSupport.joined("WHOOK_ITEM_LOG", "MSG");
    }

    static String names() {
        return HookSupport.joined("WHOOK_ITEM", "NAME");
    }

    /** 按页面的做法：读入单表数据源配置（带 SaveActions），为这次请求创建数据源并执行 */
    static Object run(String saveActions, NormalInputData input) {
        // The SaveActions XML is placed inside the SingleDbSource configuration as it is, with the
        // page size set to 20 rows.
        return PageSupport.data("<dn:SingleDbSource PageSize='20'><dn:Resolver><dn:DataXmlResolver DataXml='WhookItems.xml'/></dn:Resolver>"
                + "<dn:SaveActions>" + saveActions + "</dn:SaveActions></dn:SingleDbSource>", input);
    }

    static NormalInputData post(PageStyle style, String name, Map<String, String> query) {
        // The post data holds only Name for the table WhookItems, while the query map carries the
        // key, such as Id for an update.
        return HookSupport.input(PageStyleClass.fromPageStyle(style), RequestMethod.POST, query,
                PageSupport.postData("WhookItems", Map.of("Name", name)));
    }

    static String insert(String saveActions, String name) {
        // An insert returns KeyData, and the new Id is read from it so that tests can compare it
        // with the logged text.
        KeyData key = assertInstanceOf(KeyData.class, run(saveActions, post(PageStyle.Insert, name, Map.of())));
        return key.getItem("Id");
    }

    @Test
    void sqlActionsRunBeforeAndAfterInsert() {
        String id = insert("<dn:Item><dn:Condition Style='Insert'/>"
                + "<dn:UpdatingActions><dn:SqlAction NeedParse='true'>INSERT INTO WHOOK_ITEM_LOG(MSG) VALUES('before ${row.Name}')</dn:SqlAction></dn:UpdatingActions>"
                + "<dn:UpdatedActions><dn:SqlAction NeedParse='true'>INSERT INTO WHOOK_ITEM_LOG(MSG) VALUES('after ${row.Id}"
                + " of ${dataSet.selectValue(\"SELECT COUNT(*) FROM WHOOK_ITEM\")}')</dn:SqlAction></dn:UpdatedActions>"
                + "</dn:Item>", "苹果");
        // The before action sees the posted name; the after action sees the generated Id and a
        // count of 1, because the new row is already in the table.
        assertEquals("before 苹果|after " + id + " of 1", log());
        assertEquals("苹果", names());
    }

    @Test
    void failingUpdatingActionRollsTheSaveBackAndIgnoreKeepsIt() {
        String bad = "<dn:Item><dn:Condition Style='Insert'/><dn:UpdatingActions>"
                + "<dn:SqlAction>INSERT INTO WHOOK_ITEM_LOG(MSG) VALUES('before')</dn:SqlAction>"
                + "<dn:SqlAction%s>INSERT INTO WHOOK_NO_TABLE(MSG) VALUES('x')</dn:SqlAction></dn:UpdatingActions></dn:Item>";
        // 保存前的动作与保存在同一事务中：一个失败，前面动作的写入和新记录一起回滚
        EventExecuteException ex = assertThrows(EventExecuteException.class,
                () -> run(String.format(bad, ""), post(PageStyle.Insert, "苹果", Map.of())));
        assertEquals(ActionExecuteType.Updating, ex.getExecuteType());
        // Both the log and the item table are empty, so the joined text is just the separator.
        assertEquals("|", log() + "|" + names());

        // 忽略异常的动作失败时照常保存
        insert(String.format(bad, " ExceptionHandler='Ignore'"), "梨");
        // With Ignore, the first log insert and the new record are kept even though the failing
        // insert did not run.
        assertEquals("before|梨", log() + "|" + names());
    }

    @Test
    void failingUpdatedActionComesAfterTheCommit() {
        EventExecuteException ex = assertThrows(EventExecuteException.class, () -> run("<dn:Item><dn:Condition Style='Insert'/><dn:UpdatedActions>"
                + "<dn:SqlAction>INSERT INTO WHOOK_NO_TABLE(MSG) VALUES('x')</dn:SqlAction></dn:UpdatedActions></dn:Item>",
                post(PageStyle.Insert, "苹果", Map.of())));
        // 保存后的动作在提交之后执行：它失败时记录已经保存
        assertEquals(ActionExecuteType.Updated, ex.getExecuteType());
        assertEquals("苹果", names());
    }

    @Test
    void itemConditionsAndTriggerConditionsChooseTheActions() {
        String actions = "<dn:Item><dn:Condition Style='Insert'/><dn:UpdatedActions>"
                + "<dn:SqlAction Id='any'>INSERT INTO WHOOK_ITEM_LOG(MSG) VALUES('insert')</dn:SqlAction>"
                + "<dn:SqlAction Id='pear' NeedParse='true'>INSERT INTO WHOOK_ITEM_LOG(MSG) VALUES('pear ${row.Id}')</dn:SqlAction></dn:UpdatedActions>"
                + "<dn:UpdatedActionBindInfo><dn:BindInfo BindId='pear'><dn:TriggerCondition Type='Expressions'>"
                + "<dn:TriggerExpressions TriggerType='AllTrue'><dn:Expression>${row.Name == '梨'}</dn:Expression></dn:TriggerExpressions>"
                + "</dn:TriggerCondition></dn:BindInfo></dn:UpdatedActionBindInfo></dn:Item>"
                + "<dn:Item><dn:Condition Style='Update'/><dn:UpdatingActions>"
                + "<dn:SqlAction NeedParse='true'>INSERT INTO WHOOK_ITEM_LOG(MSG) VALUES('update ${originRow.Name} to ${row.Name}')</dn:SqlAction>"
                + "</dn:UpdatingActions></dn:Item>"
                + "<dn:Item><dn:Condition Style='Delete'/>"
                + "<dn:UpdatingActions><dn:SqlAction NeedParse='true'>INSERT INTO WHOOK_ITEM_LOG(MSG) VALUES('deleting ${row.Name}')</dn:SqlAction></dn:UpdatingActions>"
                + "<dn:UpdatedActions><dn:RegUpdatedAction>WhookRecord</dn:RegUpdatedAction></dn:UpdatedActions></dn:Item>";
        // 新增时只执行样式为 Insert 的项；绑定了触发条件的动作只在条件成立时执行
        insert(actions, "苹果");
        // 苹果 runs only the unbound insert action, while 梨 also meets the pear trigger, whose log
        // line uses the generated Id.
        String pear = insert(actions, "梨");
        assertEquals("insert|insert|pear " + pear, log());

        exec("DELETE FROM WHOOK_ITEM_LOG");
        // 修改前的动作可以读到修改前的行（originRow）
        run(actions, post(PageStyle.Update, "青梨", Map.of("Id", pear)));
        assertEquals("update 梨 to 青梨", log());

        exec("DELETE FROM WHOOK_ITEM_LOG");
        // 删除前的动作读到被删的行，删除后的注册名动作在事务之外、记录已删除时执行
        assertInstanceOf(KeyData.class, run(actions, HookSupport.input(PageStyleClass.fromPageStyle(PageStyle.Delete),
                RequestMethod.GET, Map.of("Id", pear), null)));
        // The delete is sent as a GET with only the Id in the query and still returns KeyData; the
        // before action logs the name of the row being deleted.
        assertEquals("deleting 青梨", log());
        assertEquals(List.of("青梨/false/0"), RECORDS);
        // Only 苹果 remains, since 梨 was renamed to 青梨 and then deleted.
        assertEquals("苹果", names());
    }

    @Test
    void storedProcRegNameAndBatchActions() {
        String actions = "<dn:Item><dn:Condition Style='Insert'/><dn:UpdatingActions>"
                + "<dn:StoredProc Name='WHOOK_PROC'><dn:Param Name='p_name'><dn:Value NeedParse='true'>${row.Name}</dn:Value></dn:Param>"
                + "<dn:OutputParams><dn:OutParam Name='p_code' Kind='Output' Type='Int'><dn:Value>@procOutResultType</dn:Value></dn:OutParam>"
                + "<dn:OutParam Name='p_msg' Kind='Output'><dn:Value>@procOutResultMsg</dn:Value></dn:OutParam></dn:OutputParams></dn:StoredProc>"
                + "<dn:RegUpdatedAction>WhookRecord</dn:RegUpdatedAction></dn:UpdatingActions>"
                + "<dn:UpdatedActions><dn:RegUpdatedAction>WhookRecord</dn:RegUpdatedAction>"
                + "<dn:BatchUpdatedAction><dn:DataSource><dn:SqlSelectSource>"
                + "<dn:Sql TableName='Logs'>SELECT MSG FROM WHOOK_ITEM_LOG ORDER BY ID</dn:Sql></dn:SqlSelectSource></dn:DataSource>"
                + "<dn:ExecuteActions><dn:SqlAction NeedParse='true'>INSERT INTO WHOOK_ITEM_LOG(MSG) VALUES('batch ${row.MSG} of ${mainRow.Name}')</dn:SqlAction>"
                + "</dn:ExecuteActions></dn:BatchUpdatedAction></dn:UpdatedActions></dn:Item>";
        // 存储过程按行的值传参；注册名动作保存前在事务中（记录尚未写入），保存后记录可见；
        // 批量动作对数据源查出的每一行执行其动作，主记录是 mainRow
        insert(actions, "苹果");
        // The procedure's log line is written first. The batch action then selects that single log
        // row and inserts a line built from it and the main row.
        assertEquals("proc 苹果|batch proc 苹果 of 苹果", log());
        // The first entry comes from the updating action, inside the transaction with the row not
        // yet written; the second comes from the updated action, after the commit with the row
        // visible.
        assertEquals(List.of("苹果/true/0", "苹果/false/1"), RECORDS);

        // 存储过程返回非 0 的结果码：抛出它的信息，同一事务中的写入一起回滚
        exec("DELETE FROM WHOOK_ITEM_LOG");
        RECORDS.clear();
        // The name 坏 makes the procedure return code 1.
        EventExecuteException ex = assertThrows(EventExecuteException.class, () -> insert(actions, "坏"));
        // The exception message is the p_msg text set by the procedure.
        assertEquals("名称不可用", ex.getMessage());
        // The procedure's log row and the second item are rolled back, so only the earlier 苹果
        // remains.
        assertEquals("|苹果", log() + "|" + names());
        // RECORDS stays empty, so the registered action listed after the procedure never ran.
        assertEquals(List.of(), RECORDS);
    }
}
