/*
 * Tests the list-page data produced from a five-row user table: paging and counts, sorting,
 * code-table decoding, tab sheets, list and row operators, and per-row operator rights. The table
 * and its data XML, with SEX decoded through the WlistSex code table, are created once; no test
 * writes to the table, so every test sees the same five rows. Each test builds a source config
 * through list() or dataSet() and reads the returned DataSet with the column and objects helpers.
 * WlistSupport provides the list-page requests and the caller info.
 */
package com.valrerio.creater.list;

import com.valrerio.creater.data.CountInfo;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.ListSortInfo;
import com.valrerio.creater.data.source.ListTabSheet;
import com.valrerio.creater.right.Operator;
import com.valrerio.creater.sys.NoPermissionOperationException;
import com.valrerio.creater.sys.NormalInputData;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import static com.valrerio.creater.PageSupport.*;
import static com.valrerio.creater.list.WlistSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** 列表页数据（分页、排序、解码列、标签页、列表与行操作及其权限） */
class DbListSourceTest {
    static final String TABLE = "WLIST_USERS";
    static final String ALIAS = "WlistUsers";
    /**
     * Every config here reads the same data XML written in start().
     */
    static final String RESOLVER = "<dn:Resolver><dn:DataXmlResolver DataXml='WlistUsers.xml'/></dn:Resolver>";

    @BeforeAll
    static void start() {
        WlistSupport.start();
        // SEX names code table WlistSex, which adds the decoded column Sex_Name next to Sex.
        writeDataXml("WlistUsers.xml", TABLE, ALIAS, "用户", "",
                "<dn:Field DataType='Int' IsKey='true' IsAutoInc='true'><dn:FieldName>ID</dn:FieldName>"
                + "<dn:NickName>Id</dn:NickName><dn:DisplayName>编号</dn:DisplayName><dn:Control Control='Hidden' Order='10' DefaultShow='List Detail'/></dn:Field>",
                "<dn:Field DataType='String'><dn:FieldName>NAME</dn:FieldName><dn:NickName>Name</dn:NickName>"
                + "<dn:DisplayName>姓名</dn:DisplayName><dn:Control Control='Text' Order='20' DefaultShow='List Detail Insert Update'/></dn:Field>",
                "<dn:Field DataType='String'><dn:FieldName>SEX</dn:FieldName><dn:NickName>Sex</dn:NickName>"
                + "<dn:DisplayName>性别</dn:DisplayName><dn:CodeTable RegName='WlistSex'/><dn:Control Control='Combo' Order='30' DefaultShow='List Detail Insert Update'/></dn:Field>");
        // Rows in ID order are Ann F, Bob M, Cat F, Dan M, Eve M, and the tests' expected lists
        // depend on this.
        exec("DROP TABLE IF EXISTS " + TABLE,
                "CREATE TABLE " + TABLE + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(50), SEX VARCHAR(2))",
                "INSERT INTO " + TABLE + " (NAME, SEX) VALUES ('Ann','F'),('Bob','M'),('Cat','F'),('Dan','M'),('Eve','M')");
    }

    @AfterAll
    static void drop() {
        exec("DROP TABLE IF EXISTS " + TABLE);
    }

    private static DataSet list(String attrs, String inner, String... query) {
        // attrs go on the source element, inner is placed after the resolver, and query holds
        // name/value pairs for the list request.
        return dataSet("<dn:SingleDbSource " + attrs + ">" + RESOLVER + inner + "</dn:SingleDbSource>", WlistSupport.list(query));
    }

    private static CountInfo count(DataSet data) {
        // The Count table holds one CountInfo object.
        return objects(data, "Count", CountInfo.class).get(0);
    }

    private static List<String> ids(DataSet data, String table) {
        // Operators are compared by id only.
        return objects(data, table, Operator.class).stream().map(Operator::getId).collect(Collectors.toList());
    }

    @Test
    void listPageOfRowsWithDecodeAndOperators() {
        // Page 1 with size 2 returns Cat and Dan, the third and fourth rows, so page numbers start
        // at 0.
        DataSet data = list("PageSize='2' OrderBy='ORDER BY ID'", "", "Page", "1");

        assertEquals(List.of("Cat", "Dan"), column(data, ALIAS, "Name"));
        // F and M are decoded through WlistSex into Sex_Name.
        assertEquals(List.of("女", "男"), column(data, ALIAS, "Sex_Name"));
        CountInfo count = count(data);
        assertEquals(5, count.getTotalCount());
        // Five rows at two per page give three pages: 2, 2 and 1.
        assertEquals(3, count.getTotalPage());
        assertEquals(1, count.getCurrentPage());
        // 默认的列表操作：新建在列表上，修改、删除在每行上
        assertEquals(List.of("Insert"), ids(data, "ListOperator"));
        assertEquals(List.of("Update", "Delete"), ids(data, "RowOperator"));
        // Every operator is allowed on every row, so each row lists Update and Delete between
        // bars.
        assertEquals(List.of("|Update|Delete|", "|Update|Delete|"), column(data, ALIAS, "_OPERATOR_RIGHT"));
    }

    @Test
    void sortByColumnIndexOrderByAndUnknownIndex() {
        // 列表字段是 Name(0)、Sex(1)（Id 隐藏）
        DataSet bySex = list("PageSize='5' OrderBy='ORDER BY ID'", "", "Sort", "1", "Order", "DESC");
        // Column 1 is Sex, so the three M rows come before the two F rows.
        assertEquals(List.of("M", "M", "M", "F", "F"), column(bySex, ALIAS, "Sex"));
        ListSortInfo sort = objects(bySex, "Sort", ListSortInfo.class).get(0);
        // The sort info echoes the requested column index and direction.
        assertEquals(1, sort.getSortField());
        assertEquals("DESC", sort.getOrder());

        // 越界的排序序号按第一列排
        DataSet unknown = list("PageSize='5' OrderBy='ORDER BY ID DESC'", "", "Sort", "99");
        // Index 99 falls back to column 0 (Name, ascending), which also replaces the configured
        // ORDER BY ID DESC.
        assertEquals(List.of("Ann", "Bob", "Cat", "Dan", "Eve"), column(unknown, ALIAS, "Name"));
        // The reported sort column is the one actually used, 0, not the 99 requested.
        assertEquals(0, objects(unknown, "Sort", ListSortInfo.class).get(0).getSortField());

        // 没有 Sort 时用配置的 OrderBy，并从中认出排序列和方向
        DataSet byConfig = list("PageSize='5' OrderBy='ORDER BY NAME DESC'", "");
        // With no Sort query, the configured NAME DESC gives Eve down to Ann.
        assertEquals(List.of("Eve", "Dan", "Cat", "Bob", "Ann"), column(byConfig, ALIAS, "Name"));
        ListSortInfo configSort = objects(byConfig, "Sort", ListSortInfo.class).get(0);
        // NAME is the list's column 0, and DESC is read out of the OrderBy text.
        assertEquals(0, configSort.getSortField());
        assertEquals("DESC", configSort.getOrder());
    }

    @Test
    void pagingRulesFilterSqlAndPageOnlyRequests() {
        // 页号超过末页：没有行，总数照实
        DataSet past = list("PageSize='2' OrderBy='ORDER BY ID'", "", "Page", "10");
        // Page 10 lies past the last page (2), so no rows come back, yet the count still reports
        // 5.
        assertTrue(column(past, ALIAS, "Name").isEmpty());
        assertEquals(5, count(past).getTotalCount());

        // 查询串中的 PageSize 优先于配置；GET 带着 TotalCount 时不再计数
        DataSet given = list("PageSize='2' OrderBy='ORDER BY ID'", "", "PageSize", "3", "TotalCount", "99", "TotalPage", "33");
        // PageSize 3 from the query overrides the configured 2.
        assertEquals(List.of("Ann", "Bob", "Cat"), column(given, ALIAS, "Name"));
        // The echoed totals 99 and 33 differ from the real 5 and 3, which shows that no count
        // query was run.
        assertEquals(99, count(given).getTotalCount());
        assertEquals(33, count(given).getTotalPage());

        // 单一列表的配置（DbListSource）：FilterSql 加在条件上；GetData=Page 只取数据，不要代码表和列表操作
        DataSet men = dataSet("<dn:DbListSource PageSize='5' OrderBy='ORDER BY ID'>" + RESOLVER
                + "<dn:FilterSql>SEX = 'M'</dn:FilterSql></dn:DbListSource>", WlistSupport.list("GetData", "Page"));
        // The filter keeps the M rows: Bob, Dan and Eve.
        assertEquals(List.of("Bob", "Dan", "Eve"), column(men, ALIAS, "Name"));
        // The count is taken with the filter applied: 3, not 5.
        assertEquals(3, count(men).getTotalCount());
        // With GetData=Page there is no ListOperator table, but the RowOperator table is still
        // returned.
        assertNull(men.getTables().getItem("ListOperator"));
        assertNotNull(men.getTables().getItem("RowOperator"));
    }

    @Test
    void tabSheetsFromConditionsAndFromCodeTable() {
        // Each tab adds its Condition to the query.
        String tabs = "<dn:TabSheets><dn:TabSheet Id='men'><dn:Caption>男</dn:Caption><dn:Condition>SEX = 'M'</dn:Condition></dn:TabSheet>"
                + "<dn:TabSheet Id='women'><dn:Caption>女</dn:Caption><dn:Condition>SEX = 'F'</dn:Condition></dn:TabSheet></dn:TabSheets>";
        // Tab=women picks the second sheet, so only the F rows appear.
        DataSet women = list("PageSize='5' OrderBy='ORDER BY ID'", tabs, "Tab", "women");
        assertEquals(List.of("Ann", "Cat"), column(women, ALIAS, "Name"));
        List<ListTabSheet> sheets = objects(women, "TabSheet", ListTabSheet.class);
        assertEquals(List.of("men", "women"), sheets.stream().map(ListTabSheet::getId).collect(Collectors.toList()));
        // Both sheets are returned, with only the chosen one marked.
        assertTrue(sheets.get(1).isSelected());
        // 不认识的标签页选第一个
        DataSet unknown = list("PageSize='5' OrderBy='ORDER BY ID'", tabs, "Tab", "nobody");
        // An unknown tab id falls back to the first sheet, men.
        assertEquals(List.of("Bob", "Dan", "Eve"), column(unknown, ALIAS, "Name"));

        // 按代码表生成标签页：先是“全部”，再是每个代码
        String codeTabs = "<dn:TabSheets><dn:CodeTabSheet CodeRegName='WlistSex' NickName='Sex'/></dn:TabSheets>";
        // With no Tab query the _All sheet is used, so all five rows are counted.
        DataSet all = list("PageSize='5' OrderBy='ORDER BY ID'", codeTabs);
        // The first sheet is _All, then one sheet per code in the code table's order.
        assertEquals(List.of("_All", "F", "M"), objects(all, "TabSheet", ListTabSheet.class).stream()
                .map(ListTabSheet::getId).collect(Collectors.toList()));
        assertEquals(5, count(all).getTotalCount());
        // Tab F filters to the rows coded F.
        DataSet f = list("PageSize='5' OrderBy='ORDER BY ID'", codeTabs, "Tab", "F");
        assertEquals(List.of("Ann", "Cat"), column(f, ALIAS, "Name"));
    }

    @Test
    void operatorRightsPerRowAndGlobal() {
        // Rights depend on each row's Sex: M allows Update and Delete, F allows only Update; the
        // Empty entry names Insert.
        String operators = "<dn:Operators><dn:StandardOperators><dn:InsertOperator/><dn:UpdateOperator/><dn:DeleteOperator/>"
                + "<dn:Right><dn:FieldOperateRight FieldName='Sex'><dn:Empty>Insert</dn:Empty>"
                + "<dn:Item Value='M'>Update,Delete</dn:Item><dn:Item Value='F'>Update</dn:Item></dn:FieldOperateRight></dn:Right>"
                + "</dn:StandardOperators></dn:Operators>";
        // Page size 3 gives Ann F, Bob M and Cat F, so rights are {Update}, {Update, Delete} and
        // {Update}.
        DataSet data = list("PageSize='3' OrderBy='ORDER BY ID'", operators);
        // Insert stays on the list even though it is named in no row's rights.
        assertEquals(List.of("Insert"), ids(data, "ListOperator"));
        assertEquals(List.of("Update", "Delete"), ids(data, "RowOperator"));
        // 每行的权限是集合（顺序不定），前后用 | 包住
        assertEquals(List.of(Set.of("Update"), Set.of("Update", "Delete"), Set.of("Update")), column(data, ALIAS, "_OPERATOR_RIGHT")
                .stream().map(r -> Set.of(r.substring(1, r.length() - 1).split("\\|"))).collect(Collectors.toList()));

        // 没有权限配置时全部操作有效
        DataSet free = list("PageSize='1' OrderBy='ORDER BY ID'", "<dn:Operators><dn:StandardOperators>"
                + "<dn:InsertOperator/><dn:DeleteOperator/></dn:StandardOperators></dn:Operators>");
        assertEquals(List.of("Insert"), ids(free, "ListOperator"));
        // Only Delete is a row operator here, and with no rights config it is allowed on the row.
        assertEquals(List.of("|Delete|"), column(free, ALIAS, "_OPERATOR_RIGHT"));
    }

    @Test
    void disabledPageAndWrongStyleAreRefused() {
        NormalInputData input = WlistSupport.list();
        // DisablePage='List' makes the list request throw NoPermissionOperationException.
        assertThrows(NoPermissionOperationException.class, () -> source("<dn:SingleDbSource DisablePage='List'>"
                + RESOLVER + "</dn:SingleDbSource>", input));

        // 列表数据源只做列表页
        NormalInputData detail = NormalInputData.detail();
        // CALLER comes from WlistSupport and gives the detail request caller info.
        detail.setCallerInfo(CALLER);
        // A DbListSource given a Detail request fails, and the message names the List style it
        // expects.
        Exception e = assertThrows(Exception.class, () -> dataSet("<dn:DbListSource PageSize='2'>" + RESOLVER + "</dn:DbListSource>", detail));
        assertTrue(e.getMessage().contains("List"), e.getMessage());
    }
}
