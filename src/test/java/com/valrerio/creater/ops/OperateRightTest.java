/*
 * Tests how operator buttons are generated and how per-row operate rights, condition rights and
 * data rights decide which buttons apply. page() builds a single-DB source that puts the same
 * operator fragment under both Operators and DetailOperators, plus optional attributes and extra
 * elements. The helpers build operator configs and rights from XML factories, make a detached
 * one-row table, and evaluate a right for a page style and an optional row. The two nested classes
 * are plugins found by their annotation registration names. Both read the shared static user in
 * WopsSupport.WopsVariable.
 */
package com.valrerio.creater.ops;

import com.valrerio.creater.PageSupport;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.IParamBuilder;
import com.valrerio.creater.data.ParamBuilder;
import com.valrerio.core.data.DbNull;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.right.DataRightEventArgs;
import com.valrerio.creater.right.IDataRight;
import com.valrerio.creater.right.IOperateRight;
import com.valrerio.creater.right.IOperatorsConfig;
import com.valrerio.creater.right.ListDataRightEventArgs;
import com.valrerio.creater.right.NoDataRightException;
import com.valrerio.creater.right.OperateRightEventArgs;
import com.valrerio.creater.right.OperatorConfig;
import com.valrerio.creater.right.annotation.DataRight;
import com.valrerio.creater.right.annotation.OperateRight;
import com.valrerio.creater.sys.NormalInputData;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 操作按钮、按行的操作权限、条件、数据权限 */
class OperateRightTest {
    /**
     * Table name used by setup, ID lookups and teardown.
     */
    private static final String TABLE = "WOPS_RIGHT_ITEM";

    @BeforeAll
    static void start() {
        WopsSupport.start();
        PageSupport.writeDataXml("WopsRightItem.xml", TABLE, "WopsItem", "WopsItem", "", WopsSupport.ITEM_FIELDS);
        // An empty extra-column string creates only the columns from ITEM_FIELDS.
        WopsSupport.createItems(TABLE, "");
    }

    @AfterAll
    static void drop() {
        PageSupport.exec("DROP TABLE IF EXISTS " + TABLE);
    }

    /** 页面数据源：列表按钮、行按钮和详情按钮按同一个配置片段生成 */
    private static String page(String operators, String attrs, String extra) {
        // attrs is inserted inside the opening tag, so it must start with a space. extra goes
        // after DetailOperators, inside the source element.
        return "<dn:SingleDbSource PageSize='20' OrderBy='ORDER BY ID'" + attrs + "><dn:Resolver>"
                + "<dn:DataXmlResolver DataXml='WopsRightItem.xml'/></dn:Resolver>"
                + "<dn:Operators>" + operators + "</dn:Operators><dn:DetailOperators>" + operators + "</dn:DetailOperators>"
                + extra + "</dn:SingleDbSource>";
    }

    /**
     * Rights keyed on Status. Empty applies when there is no row, so Insert becomes a list button.
     * Unlimit adds Detail to every row. Value 0 allows Update and Delete, and the parsed ${1}
     * matches Status 1 for Update. Rows with Status 0, 1 and 2 therefore get {Update, Delete,
     * Detail}, {Update, Detail} and {Detail}.
     */
    private static final String FIELD_RIGHT = "<dn:StandardOperators><dn:InsertOperator/><dn:UpdateOperator/>"
            + "<dn:DeleteOperator/><dn:DetailOperator/><dn:Right><dn:FieldOperateRight FieldName='Status'>"
            + "<dn:Empty>Insert</dn:Empty><dn:Unlimit>Detail</dn:Unlimit>"
            + "<dn:Item Value='0'>Update,Delete</dn:Item><dn:Item Value='${1}'>Update</dn:Item>"
            + "</dn:FieldOperateRight></dn:Right></dn:StandardOperators>";

    @Test
    void listAndDetailCarryTheButtonsTheRowRightAllows() {
        DataSet list = PageSupport.dataSet(page(FIELD_RIGHT, "", ""), WopsSupport.input(PageStyle.List, "WopsRightItem"));
        // ListOperator holds only buttons that need no row. RowOperator holds per-row buttons in
        // config order.
        assertEquals(List.of("Insert"), WopsSupport.operatorIds(list, "ListOperator"));
        assertEquals(List.of("Update", "Delete", "Detail"), WopsSupport.operatorIds(list, "RowOperator"));
        // _OPERATOR_RIGHT holds one value per row, giving the allowed row button IDs for that row.
        List<Object> rights = WopsSupport.column(list, "WopsItem", "_OPERATOR_RIGHT");
        assertEquals(3, rights.size());
        assertRight(rights.get(0), "Update", "Delete", "Detail");
        assertRight(rights.get(1), "Update", "Detail");
        assertRight(rights.get(2), "Detail");

        // 详情页：第二行（状态 1）只有修改和查看
        String id = String.valueOf(PageSupport.scalar("SELECT ID FROM " + TABLE + " WHERE NAME = 'b'"));
        DataSet detail = PageSupport.dataSet(page(FIELD_RIGHT, "", ""), WopsSupport.input(PageStyle.Detail, "WopsRightItem", "Id", id));
        // On the detail page the row's rights filter the DetailOperators buttons, not the row
        // buttons.
        assertEquals(List.of("Update", "Detail"), WopsSupport.operatorIds(detail, "DetailOperator"));
    }

    /**
     * Right text has the form "|id|id|". The outer bars are removed and the rest split on "|".
     * Both lists are sorted, so order does not matter: "|Update|Detail|" becomes [Detail, Update].
     */
    private static void assertRight(Object right, String... ids) {
        String text = String.valueOf(right);
        assertTrue(text.startsWith("|") && text.endsWith("|"), text);
        List<String> actual = new ArrayList<>(List.of(text.substring(1, text.length() - 1).split("\\|")));
        actual.sort(null);
        List<String> expected = new ArrayList<>(List.of(ids));
        expected.sort(null);
        assertEquals(expected, actual);
    }

    @Test
    void standardOperatorsWithoutRightAllowEveryButton() {
        // InsertDetailOperator appears with the ID DetailListInsert. ListOperator adds a List row
        // button.
        String operators = "<dn:StandardOperators><dn:InsertOperator/><dn:MultipleDeleteOperator UseAjax='true'/>"
                + "<dn:InsertDetailOperator IsDialog='true'/><dn:UpdateOperator/><dn:DeleteOperator/><dn:ListOperator/></dn:StandardOperators>";
        DataSet list = PageSupport.dataSet(page(operators, "", ""), WopsSupport.input(PageStyle.List, "WopsRightItem"));
        // With no Right element every configured button is kept. The following loop checks that
        // every row allows each row button.
        assertEquals(List.of("Insert", "MultipleDelete", "DetailListInsert"), WopsSupport.operatorIds(list, "ListOperator"));
        for (Object right : WopsSupport.column(list, "WopsItem", "_OPERATOR_RIGHT")) {
            assertRight(right, "Update", "Delete", "List");
        }
        // 按钮地址：~/模块/页面/!数据源，行按钮带上主键
        String update = rowOperator(list, "Update").getContent().toString();
        assertTrue(update.contains("update/!WopsRightItem") && update.contains("Id=${urlencode(row.getValue('Id'))}"), update);
        assertTrue(rowOperator(list, "List").getContent().toString().contains("list/!WopsRightItem"));
    }

    @Test
    void simpleOperatorsConfigsBuildTheirButtonsAndRights() {
        // 简单列表：按 Operators 限定权限，弹出框模式用对话框按钮
        DataSet list = PageSupport.dataSet(page("<dn:SimpleListOperators Operators='Insert Delete' IsDialog='true'/>", "", ""),
                WopsSupport.input(PageStyle.List, "WopsRightItem"));
        // Operators='Insert Delete' limits rights, so only Insert stays as a list button.
        assertEquals(List.of("Insert"), WopsSupport.operatorIds(list, "ListOperator"));
        // The Update row button still exists, with Dialog in its info, even though no row allows
        // it.
        assertTrue(rowOperator(list, "Update").getInfo().contains("Dialog"));
        for (Object right : WopsSupport.column(list, "WopsItem", "_OPERATOR_RIGHT")) {
            assertRight(right, "Delete");
        }

        // 主从表的从表：按主表名称生成子模块地址；无行时只能新建
        IOperatorsConfig detailList = operators("<dn:SimpleDetailListOperators Source='WopsMaster' Operators='Insert Delete'/>");
        List<String> ids = new ArrayList<>();
        for (OperatorConfig config : detailList.getOperators()) {
            ids.add(config.getId());
        }
        assertEquals(List.of("DetailListInsert", "Update", "Delete"), ids);
        assertEquals("~/${ModuleCreater}/insert/!WopsMaster", detailList.getOperators().iterator().next().getContent().getExpression());
        IOperateRight right = detailList.getRight().createObject();
        // With no row only DetailListInsert is allowed. With a row only Delete is allowed, since
        // Update is not in Operators.
        assertEquals(List.of("DetailListInsert"), rights(right, PageStyle.Detail, null));
        assertEquals(List.of("Delete"), rights(right, PageStyle.Detail, row(1, "x")));

        // 查看页：只有修改按钮（弹出框模式才用对话框），不限权限；空操作配置不产生任何按钮
        IOperatorsConfig detail = operators("<dn:SimpleDetailOperators/>");
        assertEquals("Update", detail.getOperators().iterator().next().getId());
        assertEquals("Update", detail.getOperators().iterator().next().getInfo());
        assertEquals("Update,Dialog", operators("<dn:SimpleDetailOperators IsDialog='true'/>").getOperators().iterator().next().getInfo());
        // The simple detail config has a right creator that produces null, meaning no limit.
        assertNull(detail.getRight().createObject());
        // EmptyOperators yields no operators config at all, and the page then builds neither
        // operator table.
        assertNull(operators("<dn:EmptyOperators/>"));
        DataSet empty = PageSupport.dataSet(page("<dn:EmptyOperators/>", "", ""), WopsSupport.input(PageStyle.List, "WopsRightItem"));
        assertNull(empty.getTables().getItem("ListOperator"));
        assertNull(empty.getTables().getItem("RowOperator"));
    }

    /**
     * Searches the RowOperator table's _Operator objects by ID. An absent ID raises AssertionError
     * naming it, so a missing button fails the test.
     */
    private static com.valrerio.creater.right.Operator rowOperator(DataSet dataSet, String id) {
        for (DataRow row : dataSet.getTables().getItem("RowOperator").getRows()) {
            com.valrerio.creater.right.Operator operator = (com.valrerio.creater.right.Operator) row.getItem("_Operator");
            if (operator.getId().equals(id)) {
                return operator;
            }
        }
        throw new AssertionError(id);
    }

    private static IOperatorsConfig operators(String xml) {
        // Operator configs are created with no input, unlike metadata, which needs the page input.
        return (IOperatorsConfig) ((IConfigCreator<?>) ObjectUtil.readXmlFromFactory(xml, "__dn_xml_operators_config_factory")).createObject();
    }

    private static IOperateRight right(String xml) {
        return (IOperateRight) ((IConfigCreator<?>) ObjectUtil.readXmlFromFactory(xml, "__dn_xml_operate_right_config_factory")).createObject();
    }

    /** 一行数据：Status、Name、Amount、OrgId */
    private static DataRow row(Object status, String name) {
        // Detached table with the four columns that the rights read. Amount is fixed at 12.5 and
        // OrgId at 1, and only Status and Name vary.
        DataTable table = new DataTable("WopsItem");
        table.getColumns().add("Status", DbDataType.Int);
        table.getColumns().add("Name", DbDataType.String);
        table.getColumns().add("Amount", DbDataType.Decimal);
        table.getColumns().add("OrgId", DbDataType.Int);
        DataRow row = table.newRow();
        row.setItem("Status", status);
        row.setItem("Name", name);
        row.setItem("Amount", 12.5);
        row.setItem("OrgId", 1);
        // The row is added to its table so that it has a parent table.
        table.getRows().add(row);
        return row;
    }

    /** 按页面样式与行求操作权限（null 行即列表的全局按钮），结果排序；无结果为 null */
    private static List<String> rights(IOperateRight right, PageStyle style, DataRow row) {
        NormalInputData input = WopsSupport.input(style, "WopsRightItem");
        // The candidate buttons are always Insert, Update and Delete. A right picks from these,
        // and may add IDs such as Detail.
        List<OperatorConfig> all = List.of(OperatorConfig.InsertOperator, OperatorConfig.UpdateOperator, OperatorConfig.DeleteOperator);
        // The provider wraps the row, which may be null, with an empty data set, because the
        // rights read only row fields.
        Iterable<String> ids = right.getOperator(new OperateRightEventArgs(input,
                new DataRowFieldValueProvider(row, new DataSet()), all));
        if (ids == null) {
            return null;
        }
        List<String> result = new ArrayList<>();
        ids.forEach(result::add);
        result.sort(null);
        return result;
    }

    @Test
    void eachRightKindDecidesTheOperators() {
        // 默认列表权限：无行时是全局按钮，有行时是行按钮，非列表页不限定
        IOperateRight simple = right("<dn:SimpleListOperateRight Operators='Insert Update'/>");
        // SimpleListOperateRight with no row returns only the list button from its Operators, here
        // Insert. With a row it returns Update. On a Detail page it returns null, meaning no
        // limit.
        assertEquals(List.of("Insert"), rights(simple, PageStyle.List, null));
        assertEquals(List.of("Update"), rights(simple, PageStyle.List, row(0, "a")));
        assertNull(rights(simple, PageStyle.Detail, row(0, "a")));

        // 多字段判定：And 中的相等与取反的大于，首个成立的分支给出权限；都不成立时只剩不受限的
        IOperateRight caseWhen = right("<dn:CaseWhenOperateRight Empty='Insert' Unlimit='Detail'>"
                + "<dn:CaseWhen OperatorIds='Update,Delete'><dn:CombineCondition CombineType='And'>"
                + "<dn:FieldCompareCondition Comparator='Equals'><dn:FieldName>Status</dn:FieldName>"
                + "<dn:CompareValues><dn:CompareValue>0</dn:CompareValue></dn:CompareValues></dn:FieldCompareCondition>"
                + "<dn:NotCondition><dn:FieldCompareCondition Comparator='GreatThan'><dn:FieldName>Amount</dn:FieldName>"
                + "<dn:CompareValues><dn:CompareValue>100</dn:CompareValue></dn:CompareValues></dn:FieldCompareCondition></dn:NotCondition>"
                + "</dn:CombineCondition></dn:CaseWhen>"
                + "<dn:CaseWhen OperatorIds='Update'><dn:CombineCondition CombineType='Or'>"
                + "<dn:FieldCompareCondition Comparator='StartWith'><dn:FieldName>Name</dn:FieldName>"
                + "<dn:CompareValues><dn:CompareValue NeedParse='true'>${'ad'}</dn:CompareValue></dn:CompareValues></dn:FieldCompareCondition>"
                + "<dn:FieldCompareCondition Comparator='In'><dn:FieldName>Status</dn:FieldName><dn:CompareValues>"
                + "<dn:CompareValue>7</dn:CompareValue><dn:CompareValue>8</dn:CompareValue></dn:CompareValues></dn:FieldCompareCondition>"
                + "</dn:CombineCondition></dn:CaseWhen></dn:CaseWhenOperateRight>");
        // Trace for row(0, "a"): Status equals 0 and Amount 12.5 is not greater than 100, so the
        // first branch adds Update and Delete, and Unlimit adds Detail.
        assertEquals(List.of("Insert"), rights(caseWhen, PageStyle.List, null));
        assertEquals(List.of("Delete", "Detail", "Update"), rights(caseWhen, PageStyle.List, row(0, "a")));
        // Status 1 fails the first branch. "admin" starts with the parsed 'ad', so the second
        // branch gives Update.
        assertEquals(List.of("Detail", "Update"), rights(caseWhen, PageStyle.List, row(1, "admin")));
        // Status 8 is in {7, 8}, so the Or branch holds even though the name does not match.
        assertEquals(List.of("Detail", "Update"), rights(caseWhen, PageStyle.List, row(8, "b")));
        // No branch holds, so only the Unlimit Detail remains.
        assertEquals(List.of("Detail"), rights(caseWhen, PageStyle.List, row(1, "b")));

        // 表达式权限：分开时取首个成立的项，合并时取所有成立的项
        String items = "<dn:Item><dn:Condition NeedParse='true'>${row.Status == 0}</dn:Condition><dn:Operators>Update</dn:Operators></dn:Item>"
                + "<dn:Item><dn:Condition NeedParse='true'>${row.Name == 'a'}</dn:Condition><dn:Operators>Delete</dn:Operators></dn:Item>";
        // Both items hold for row(0, "a"). Without CombineAll only the first matching item counts.
        assertEquals(List.of("Update"), rights(right("<dn:JuelOperateRight>" + items + "</dn:JuelOperateRight>"), PageStyle.List, row(0, "a")));
        assertEquals(List.of("Delete", "Update"), rights(right("<dn:JuelOperateRight CombineAll='true'>" + items
                + "</dn:JuelOperateRight>"), PageStyle.List, row(0, "a")));

        // 全局与行：无行时未配置全局权限就按位置取全局按钮，有行时用行权限
        IOperateRight globalAndRow = right("<dn:GlobalAndRowOperateRight><dn:Row><dn:JuelOperateRight>" + items
                + "</dn:JuelOperateRight></dn:Row></dn:GlobalAndRowOperateRight>");
        // No Global element: with no row the list button is picked by position, giving Insert.
        assertEquals(List.of("Insert"), rights(globalAndRow, PageStyle.List, null));
        // Status 1 fails the first item, and Name 'a' matches the second, giving Delete.
        assertEquals(List.of("Delete"), rights(globalAndRow, PageStyle.List, row(1, "a")));
        // A Global that is only an EmptyOperateRight makes the factory produce null.
        assertNull(right("<dn:GlobalAndRowOperateRight><dn:Global><dn:EmptyOperateRight/></dn:Global></dn:GlobalAndRowOperateRight>"));

        // 字段值权限：空值归到 ContainsNull 的项
        IOperateRight field = right("<dn:FieldOperateRight FieldName='Status'><dn:Item Value='1'>Update</dn:Item>"
                + "<dn:Item Value='9' ContainsNull='true'>Delete</dn:Item></dn:FieldOperateRight>");
        // DbNull falls into the item with ContainsNull, not into a value match.
        assertEquals(List.of("Delete"), rights(field, PageStyle.List, row(DbNull.value, "a")));
        // A value that matches no item gives an empty list, not null.
        assertEquals(List.of(), rights(field, PageStyle.List, row(3, "a")));

        // 注册名权限：调用方的实现由插件工厂按注册名创建
        IOperateRight reg = right("<dn:RegOperateRight>WopsSameOrg</dn:RegOperateRight>");
        // The plugin compares the row's OrgId, 1, with the shared user's main org ID and returns
        // Update when they match.
        assertEquals(List.of("Update"), rights(reg, PageStyle.List, row(0, "a")));
    }

    @Test
    void brokenRightConfigsFailOrFallBack() {
        // 字段值权限的字段不在行中：报配置错误
        IOperateRight field = right("<dn:FieldOperateRight FieldName='NoSuch'><dn:Item Value='1'>Update</dn:Item></dn:FieldOperateRight>");
        // A FieldName that is not in the row fails when the right is evaluated.
        assertThrows(RuntimeException.class, () -> rights(field, PageStyle.List, row(1, "a")));
        // 比较值不是数字：该条件不成立
        IOperateRight caseWhen = right("<dn:CaseWhenOperateRight><dn:CaseWhen OperatorIds='Update'>"
                + "<dn:FieldCompareCondition Comparator='GreatThan'><dn:FieldName>Amount</dn:FieldName>"
                + "<dn:CompareValues><dn:CompareValue>abc</dn:CompareValue></dn:CompareValues></dn:FieldCompareCondition>"
                + "</dn:CaseWhen></dn:CaseWhenOperateRight>");
        // "abc" cannot be compared as a number, so the branch fails. With no Empty or Unlimit the
        // result is null.
        assertNull(rights(caseWhen, PageStyle.List, row(1, "a")));
        // 表达式出错的项跳过，后面的项仍然起作用
        IOperateRight juel = right("<dn:JuelOperateRight><dn:Item><dn:Condition NeedParse='true'>${row.Status ==}</dn:Condition>"
                + "<dn:Operators>Update</dn:Operators></dn:Item><dn:Item><dn:Operators>Delete</dn:Operators></dn:Item></dn:JuelOperateRight>");
        // The item with the broken expression is skipped. The next item has no condition and still
        // gives Delete.
        assertEquals(List.of("Delete"), rights(juel, PageStyle.List, row(1, "a")));
    }

    @Test
    void dataRightFiltersTheListAndGuardsTheDetail() {
        // The data right plugin is looked up by the registration name WopsOrg.
        String extra = "<dn:DataRight><dn:RegDataRight>WopsOrg</dn:RegDataRight></dn:DataRight>";
        String operators = "<dn:SimpleListOperators/>";
        // Sets the shared static user that both plugins read for the main org ID.
        WopsSupport.WopsVariable.user = new com.valrerio.core.sys.SimpleUserInfo("张三", "zhangsan", 7, 1);
        DataSet list = PageSupport.dataSet(page(operators, " SupportData='true'", extra), WopsSupport.input(PageStyle.List, "WopsRightItem"));
        // The org filter added to the list query keeps only rows 'a' and 'c'.
        assertEquals(List.of("a", "c"), WopsSupport.column(list, "WopsItem", "Name"));
        // 未开启 SupportData 时不用数据权限
        DataSet all = PageSupport.dataSet(page(operators, "", extra), WopsSupport.input(PageStyle.List, "WopsRightItem"));
        // Without SupportData the DataRight element is ignored and all three rows return.
        assertEquals(3, WopsSupport.column(all, "WopsItem", "Name").size());

        String other = String.valueOf(PageSupport.scalar("SELECT ID FROM " + TABLE + " WHERE NAME = 'b'"));
        // Row 'b' belongs to another org, so check throws when the detail page loads it.
        assertThrows(NoDataRightException.class, () -> PageSupport.dataSet(page(operators, " SupportData='true'", extra),
                WopsSupport.input(PageStyle.Detail, "WopsRightItem", "Id", other)));
        String own = String.valueOf(PageSupport.scalar("SELECT ID FROM " + TABLE + " WHERE NAME = 'a'"));
        DataSet detail = PageSupport.dataSet(page(operators, " SupportData='true'", extra),
                WopsSupport.input(PageStyle.Detail, "WopsRightItem", "Id", own));
        assertEquals(List.of("a"), WopsSupport.column(detail, "WopsItem", "Name"));
    }

    /** 调用方的数据权限插件（按注册名配置）：只能看本部门（当前用户的主部门）的记录 */
    @DataRight(regName = "WopsOrg", description = "本部门的数据")
    public static class WopsOrgDataRight implements IDataRight {
        /**
         * getListSql adds an equality condition on the OrgId column to the list query. check
         * guards single records loaded by detail pages.
         */
        @Override
        public IParamBuilder getListSql(ListDataRightEventArgs e) {
            return ParamBuilder.createEqualSql(e.getContext(), e.getFieldIndexer().getItem("OrgId"), e.getUser().getMainOrgId());
        }

        @Override
        public void check(DataRightEventArgs e) {
            // Both sides are compared as strings, so the numeric types of the row value and the
            // org ID do not need to match.
            Object org = e.getValueProvider().getItem("OrgId");
            if (!Objects.equals(String.valueOf(org), String.valueOf(e.getUser().getMainOrgId()))) {
                throw new NoDataRightException("没有查看该记录的权限");
            }
        }
    }

    /** 调用方的操作权限：本部门的记录可以修改 */
    @OperateRight(regName = "WopsSameOrg", description = "本部门可修改")
    public static class WopsSameOrgOperateRight implements IOperateRight {
        @Override
        public Iterable<String> getOperator(OperateRightEventArgs e) {
            Object org = e.getValueProvider().getItem("OrgId");
            // A non-matching org returns null, not an empty list.
            return String.valueOf(org).equals(String.valueOf(WopsSupport.WopsVariable.user.getMainOrgId())) ? List.of("Update") : null;
        }
    }
}
