/*
 * Tests the actions a data source runs on request rather than on save: a custom button's actions,
 * actions run after a page loads, and actions driven by a scanned code. Tables WHOOK_C_ITEM and
 * WHOOK_C_ITEM_LOG are created once, on the default connection, and dropped after all tests.
 * Before each test the tables are emptied and one row is inserted, and its id is kept in a static
 * field. SQL actions write messages into the log table, and log() reads them back joined by | so
 * that a single assertion can check both the order and the count of actions run.
 */
package com.valrerio.creater.hook;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.PageSupport;
import com.valrerio.creater.data.ActionResultData;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.JavaScriptEventActionConfig;
import com.valrerio.creater.data.QueryConditionObject;
import com.valrerio.creater.data.source.CustomActionItemConfig;
import com.valrerio.creater.data.source.CustomActionParam;
import com.valrerio.creater.data.source.InputDataActionDbSource;
import com.valrerio.creater.data.source.LoadActionsConfig;
import com.valrerio.creater.data.source.config.FrontActions;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.RequestMethod;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.valrerio.creater.PageSupport.exec;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

/** 自定义按钮动作、页面加载后动作、扫码动作（ActionRegister 注册加载动作） */
class CustomActionsTest {
    /**
     * For Detail pages two SQL actions are loaded. Only 'timed' has a trigger time: 2 minutes,
     * which the page data later reports as 120 seconds.
     */
    private static final String LOAD_ACTIONS = "<dn:LoadActions><dn:Item><dn:Condition Style='Detail'/><dn:LoadedActions>"
            + "<dn:SqlAction Id='first' NeedParse='true'>INSERT INTO WHOOK_C_ITEM_LOG(MSG) VALUES('first ${row.Name}')</dn:SqlAction>"
            + "<dn:SqlAction Id='timed' NeedParse='true'>INSERT INTO WHOOK_C_ITEM_LOG(MSG) VALUES('timed ${row.Name}')</dn:SqlAction>"
            + "</dn:LoadedActions><dn:LoadedActionBindInfo><dn:BindInfo BindId='timed'>"
            + "<dn:TriggerTime Time='2' TimeUnit='Minute' Enable='true'/></dn:BindInfo></dn:LoadedActionBindInfo></dn:Item></dn:LoadActions>";
    /**
     * The resolver reads WhookCItems.xml, the file that createItems writes in start().
     */
    private static final String SOURCE = "<dn:SingleDbSource PageSize='20'><dn:Resolver><dn:DataXmlResolver DataXml='WhookCItems.xml'/></dn:Resolver>"
            + LOAD_ACTIONS + "</dn:SingleDbSource>";
    /**
     * The id is read back after each insert because auto-increment keeps rising across tests, so
     * the new row's id cannot be assumed.
     */
    private static String id;

    @BeforeAll
    static void start() {
        TestApplication.start();
        HookSupport.createItems("WHOOK_C_ITEM", "WhookCItems");
    }

    @AfterAll
    static void drop() {
        HookSupport.dropItems("WHOOK_C_ITEM");
    }

    @BeforeEach
    void clear() {
        // Deleting both tables before the insert leaves exactly one row and an empty log for every
        // test.
        exec("DELETE FROM WHOOK_C_ITEM", "DELETE FROM WHOOK_C_ITEM_LOG", "INSERT INTO WHOOK_C_ITEM(NAME) VALUES('苹果')");
        id = String.valueOf(PageSupport.scalar("SELECT MAX(ID) FROM WHOOK_C_ITEM"));
    }

    static String log() {
        return HookSupport.joined("WHOOK_C_ITEM_LOG", "MSG");
    }

    /** 前端按下自定义按钮时提交的参数：按钮的动作配置用 Base64 编码 */
    static CustomActionParam param(String actions) {
        // The actions are wrapped in a namespaced DataNew root so they parse like a full config
        // document.
        String xml = "<dn:DataNew xmlns:dn='http://www.valrerio.com'><dn:CustomActions>" + actions + "</dn:CustomActions></dn:DataNew>";
        // The config travels in the JSON as Base64 of its UTF-8 bytes, since raw XML would break
        // the JSON string.
        String encoded = Base64.getEncoder().encodeToString(xml.getBytes(StandardCharsets.UTF_8));
        CustomActionParam param = new CustomActionParam();
        // operatorName becomes part of the result message, so the message ends in 执行成功 after 审核.
        ObjectUtil.readJson(param, "{\"tableName\":\"WHOOK_C_ITEM\",\"customAction\":\"" + encoded
                + "\",\"operatorId\":\"Audit\",\"operatorName\":\"审核\",\"pageStyle\":\"Detail\"}");
        return param;
    }

    @Test
    void customButtonRunsItsActionsOnTheRecord() {
        // The "actions" page is posted with the row's Id in the query, and the param object is the
        // post body.
        NormalInputData input = HookSupport.input(PageStyleClass.fromString("actions"), RequestMethod.POST, Map.of("Id", id),
                param("<dn:SqlAction NeedParse='true'>UPDATE WHOOK_C_ITEM SET NAME=CONCAT(NAME, '-已审') WHERE ID=${row.Id}</dn:SqlAction>"
                        + "<dn:JavaScriptEventAction Id='js'><dn:Content>alert(1)</dn:Content></dn:JavaScriptEventAction>"));
        // ${row.Id} is filled from the row picked by the Id query, so the UPDATE touches only that
        // row.
        ActionResultData result = assertInstanceOf(ActionResultData.class, PageSupport.data(SOURCE, input));
        assertEquals("审核执行成功", result.getMessage());
        // The name gets the suffix appended by CONCAT in the button's SQL.
        assertEquals("苹果-已审", HookSupport.joined("WHOOK_C_ITEM", "NAME"));
    }

    @Test
    void javaScriptEventActionIsLeftToTheFrontWithItsIdTitleAndBinding() {
        CustomActionItemConfig item = new CustomActionItemConfig();
        // The config holds one SQL action and one JavaScript action, and binds an Always trigger
        // condition to 'js'.
        ObjectUtil.readXml(item, "<dn:DataNew xmlns:dn='http://www.valrerio.com'><dn:CustomActions>"
                + "<dn:SqlAction Id='sql'>UPDATE WHOOK_C_ITEM SET NAME='x'</dn:SqlAction>"
                + "<dn:JavaScriptEventAction Id='js' Title='提示'><dn:Content>alert(1)</dn:Content></dn:JavaScriptEventAction>"
                + "</dn:CustomActions><dn:CustomActionBindInfo><dn:BindInfo BindId='js'><dn:TriggerCondition Type='Always'/>"
                + "</dn:BindInfo></dn:CustomActionBindInfo></dn:DataNew>");
        // Only the SQL action is left for the API to run; the JavaScript action goes to the
        // front-end list.
        assertEquals(1, item.getApiExecuteActions().getCustomActions().size());
        FrontActions front = item.getFrontActionExecuteActions();
        JavaScriptEventActionConfig js = assertInstanceOf(JavaScriptEventActionConfig.class, front.getActions().get(0));
        // Id, title and content of the JavaScript action are carried over unchanged.
        assertEquals(Arrays.asList("js", "提示", "alert(1)"), Arrays.asList(js.getId(), js.getTitle(), js.getContent()));
        // 自定义动作源执行前按 Id 绑定触发条件
        item.getCustomActionBindInfo().bind(item.getCustomActions());
        // After binding, the JavaScript action holds the trigger condition declared for its Id.
        assertNotNull(js.getTriggerCondition());
    }

    @Test
    void pageLoadedActionsRunOnceFirstAndTimedLater() {
        // 详情页 GET：注册加载后动作，告诉前端哪些动作定时执行
        NormalInputData detail = HookSupport.input(PageStyleClass.fromPageStyle(PageStyle.Detail), RequestMethod.GET, Map.of("Id", id), null);
        // A Detail GET satisfies the Detail condition, so the load actions are registered on the
        // page.
        DataSet page = assertInstanceOf(DataSet.class, PageSupport.data(SOURCE, detail));
        // The flag is written into the request context, not into the returned data.
        assertEquals(Boolean.TRUE, detail.getContext().get("hasLoadActions"));
        DataTable timed = page.getTables().getItem(LoadActionsConfig.TABLE_NAME);
        // 'timed' is not run immediately, and its trigger time of 2 minutes is reported as 120
        // seconds.
        assertEquals(List.of("timed", false, 120L), List.of(timed.getRows().getItem(0).getItem("id"),
                timed.getRows().getItem(0).getItem("triggerNow"), timed.getRows().getItem(0).getItem("triggerTime")));
        // 'first' has no trigger time, so it is not listed; only one row appears.
        assertEquals(1, timed.getRows().size());

        // 页面加载后 POST：首次执行未标记为首次不执行的动作，之后按定时只执行指定的动作
        Map<String, String> first = Map.of("Id", id, "loadedPageType", "Detail", "notExecuteActionFirstTime", "timed");
        // notExecuteActionFirstTime excludes 'timed' from the first run, so only 'first' writes to
        // the log.
        PageSupport.data(SOURCE, HookSupport.input(PageStyleClass.fromString("PageLoaded"), RequestMethod.POST, first, null));
        assertEquals("first 苹果", log());
        // delayTime 120 and executeIds 'timed' ask for just the timed action on a later call.
        Map<String, String> later = Map.of("Id", id, "loadedPageType", "Detail", "delayTime", "120", "executeIds", "timed");
        PageSupport.data(SOURCE, HookSupport.input(PageStyleClass.fromString("PageLoaded"), RequestMethod.POST, later, null));
        // The log keeps the earlier message, so the second call added only the timed line.
        assertEquals("first 苹果|timed 苹果", log());

        // 列表页不满足条件：没有加载后动作
        NormalInputData list = HookSupport.input(PageStyleClass.fromPageStyle(PageStyle.Update), RequestMethod.GET, Map.of("Id", id), null);
        // An Update page fails the Detail condition; source() only creates the source, yet the
        // flag is still set, to false.
        PageSupport.source(SOURCE, list);
        assertEquals(Boolean.FALSE, list.getContext().get("hasLoadActions"));
    }

    @Test
    void scanCodeRunsTheInputActionsWithTheCode() {
        // The input actions run with the scanned code available as ${scanCode}.
        String xml = "<dn:InputDataActionDbSource Context='mysql'><dn:InputActions><dn:Item><dn:UpdatedActions>"
                + "<dn:SqlAction NeedParse='true'>INSERT INTO WHOOK_C_ITEM_LOG(MSG) VALUES('scan ${scanCode}')</dn:SqlAction>"
                + "</dn:UpdatedActions></dn:Item></dn:InputActions></dn:InputDataActionDbSource>";
        // A mutable HashMap is passed, copied from the immutable Map.of literal.
        HashMap<String, String> condition = new HashMap<>(Map.of("scanCode", "6901234"));
        // The condition object is the post body of a POST to the scanCode page.
        PageSupport.data(xml, HookSupport.input(PageStyleClass.fromString("scanCode"), RequestMethod.POST, Map.of(),
                new QueryConditionObject(true, condition)));
        assertEquals("scan 6901234", log());
        // 没有扫到码时不执行
        PageSupport.data(xml, HookSupport.input(PageStyleClass.fromString("scanCode"), RequestMethod.POST, Map.of(),
                new QueryConditionObject(true, new HashMap<>())));
        // The log is unchanged, so a post without scanCode ran no action.
        assertEquals("scan 6901234", log());
        // GET 给出查询条件表
        DataSet page = assertInstanceOf(DataSet.class, PageSupport.data(xml,
                HookSupport.input(PageStyleClass.fromString("scanCode"), RequestMethod.GET, Map.of(), null)));
        // A GET returns the page with its query condition table instead of running actions.
        assertNotNull(page.getTables().getItem(InputDataActionDbSource.QUERY_TABLE_NAME));
    }
}
