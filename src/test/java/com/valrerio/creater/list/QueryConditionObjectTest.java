/*
 * Checks how a list page turns a posted query condition into the rows it returns, using a five-row
 * WLIST_ORDERS table. The cases cover search strategies, operator plugins, filter trees, the
 * list-filter page style and statistics sources. Setup writes a data XML that describes seven
 * fields, then rebuilds the table. Each test posts a QueryConditionObject through
 * WlistSupport.post and reads back the Name column, or the total and subtotal tables, from the
 * resulting DataSet. Every test reads the same fixed rows, so each expected list follows directly
 * from the inserted values ordered by ID.
 */
package com.valrerio.creater.list;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.QueryConditionObject;
import com.valrerio.creater.data.filter.ConjunctionType;
import com.valrerio.creater.data.filter.FilterData;
import com.valrerio.creater.data.filter.FilterType;
import com.valrerio.creater.data.filter.LeftFieldInfo;
import com.valrerio.creater.data.source.DbStatListSource;
import com.valrerio.creater.data.source.DbStatTempListSource;
import com.valrerio.creater.data.source.config.IStatListDbConfig;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.right.ComparatorEnum;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.NormalInputData;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static com.valrerio.creater.PageSupport.*;
import static com.valrerio.creater.list.WlistSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** 列表的查询条件（各种查询策略与查询插件）、列表过滤和统计列表 */
class QueryConditionObjectTest {
    static final String TABLE = "WLIST_ORDERS";
    static final String ALIAS = "WlistOrders";
    /**
     * Ten rows per page lets all five rows fit on one page, and ordering by ID keeps the expected
     * name lists stable.
     */
    static final String SOURCE = "<dn:SingleDbSource PageSize='10' OrderBy='ORDER BY ID'>"
            + "<dn:Resolver><dn:DataXmlResolver DataXml='WlistOrders.xml'/></dn:Resolver></dn:SingleDbSource>";

    /**
     * The WlistSex code table is registered first, then the data XML is written, because any
     * source that resolves WlistOrders.xml needs both.
     */
    @BeforeAll
    static void start() {
        WlistSupport.start();
        // ID gets IsKey and IsAutoInc by rewriting the opening tag of the generated element, since
        // field() takes no extra attributes.
        writeDataXml("WlistOrders.xml", TABLE, ALIAS, "订单", "",
                field("Int", "ID", "Id", "Hidden", 10, "").replace("<dn:Field ", "<dn:Field IsKey='true' IsAutoInc='true' ")
                // 文本：默认模糊查询
                + field("String", "NAME", "Name", "Text", 20, "<dn:SearchStrategy Search='True'/>")
                // 代码表：相等，且不能为空
                + field("String", "SEX", "Sex", "Combo", 30, "<dn:CodeTable RegName='WlistSex'/><dn:SearchStrategy Search='True' Empty='false'/>")
                // 数值区间与日期区间
                + field("Int", "AGE", "Age", "Text", 40, "<dn:SearchStrategy Search='True' Span='true'/>")
                + field("Date", "BORN", "Born", "Date", 50, "<dn:SearchStrategy Search='True' Span='true'/>")
                // 查询插件：包含于（IN）、包含（并连带查 Name）
                + field("String", "TAG", "Tag", "Text", 60, "<dn:SearchStrategy Search='True'><dn:OperatorSearchPlugin Comparator='In'/></dn:SearchStrategy>")
                + field("String", "NOTE", "Note", "Text", 70, "<dn:SearchStrategy Search='True'><dn:OperatorSearchPlugin Comparator='Contains'>"
                + "<dn:LinkedOtherFields><dn:NickName>Name</dn:NickName></dn:LinkedOtherFields></dn:OperatorSearchPlugin></dn:SearchStrategy>"));
        // Dropping first lets reruns start from the same five rows. Bob's NOTE is NULL and Cat's
        // is an empty string, and the "~" case relies on both.
        exec("DROP TABLE IF EXISTS " + TABLE,
                "CREATE TABLE " + TABLE + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(50), SEX VARCHAR(2),"
                        + " AGE INT, BORN DATE, TAG VARCHAR(20), NOTE VARCHAR(50))",
                "INSERT INTO " + TABLE + " (NAME, SEX, AGE, BORN, TAG, NOTE) VALUES"
                        + " ('Ann','F',25,'1999-05-01','red','apple'),('Bob','M',35,'2000-03-15','blue',NULL),"
                        + "('Cat','F',45,'2000-12-31','green',''),('Dan','M',55,'2001-01-01','red','pear'),"
                        + "('Eve','M',65,'2002-07-07','blue','banana')");
    }

    /**
     * inner sits between the display name and the control, which is where search-strategy and
     * code-table elements go. Every field is shown on list, detail, insert and update.
     */
    private static String field(String type, String name, String nick, String control, int order, String inner) {
        return "<dn:Field DataType='" + type + "'><dn:FieldName>" + name + "</dn:FieldName><dn:NickName>" + nick
                + "</dn:NickName><dn:DisplayName>" + nick + "</dn:DisplayName>" + inner + "<dn:Control Control='" + control
                + "' Order='" + order + "' DefaultShow='List Detail Insert Update'/></dn:Field>";
    }

    @AfterAll
    static void drop() {
        exec("DROP TABLE IF EXISTS " + TABLE);
    }

    /**
     * Pairs alternate key and value. isEqual switches text fields from fuzzy to exact matching, as
     * eachSearchStrategy shows.
     */
    private static QueryConditionObject condition(boolean isEqual, String... pairs) {
        return new QueryConditionObject(isEqual, new HashMap<>(map(pairs)));
    }

    /** 提交查询条件后列出的名字；没有符合条件的行时列表页不填数据表 */
    private static List<String> names(QueryConditionObject condition) {
        DataSet data = dataSet(SOURCE, post(condition));
        // The table is looked up first so that a query with no matching rows gives an empty list
        // rather than reaching column() with no table.
        return data.getTables().getItem(ALIAS) == null ? List.of() : column(data, ALIAS, "Name");
    }

    @Test
    void postedConditionSelectsRows() {
        // Sex M with ages 30 to 60 keeps Bob (35) and Dan (55) but not Eve (65). Sex_Name holds
        // the code-table text for M.
        DataSet data = dataSet(SOURCE, post(condition(false, "Sex", "M", "Age", "30,60")));
        assertEquals(List.of("Bob", "Dan"), column(data, ALIAS, "Name"));
        assertEquals(List.of("男", "男"), column(data, ALIAS, "Sex_Name"));
    }

    /**
     * The cases without their own comment work as follows. The Born range keeps Cat's 2000-12-31
     * because the end day is included. Tag IN red,blue drops only Cat (green). Note "an" matches
     * Eve through banana, and matches Dan and Ann through the linked Name field.
     */
    @Test
    void eachSearchStrategy() {
        // 文本默认模糊；IsEqual 时精确
        assertEquals(List.of("Ann", "Dan"), names(condition(false, "Name", "n")));
        // With isEqual the value must equal the whole name, and no name is exactly "n".
        assertEquals(List.of(), names(condition(true, "Name", "n")));
        assertEquals(List.of("Dan"), names(condition(true, "Name", "Dan")));
        // 代码字段相等
        assertEquals(List.of("Ann", "Cat"), names(condition(false, "Sex", "F")));
        // 数值区间：两端在一个值中、只有一端、起止分两个键
        assertEquals(List.of("Bob", "Cat"), names(condition(false, "Age", "30,50")));
        // A trailing comma leaves the upper end open, so only Dan (55) and Eve (65) remain.
        assertEquals(List.of("Dan", "Eve"), names(condition(false, "Age", "50,")));
        // The end of a range can come from a separate key, the nick name plus END. The range 50 to
        // 60 keeps only Dan (55).
        assertEquals(List.of("Dan"), names(condition(false, "Age", "50", "AgeEND", "60")));
        // 日期区间：止日含当天
        assertEquals(List.of("Bob", "Cat"), names(condition(false, "Born", "2000-01-01,2000-12-31")));
        // 包含于：逗号分隔的多个值
        assertEquals(List.of("Ann", "Bob", "Dan", "Eve"), names(condition(false, "Tag", "red,blue")));
        // 包含插件连带查 Name
        assertEquals(List.of("Ann", "Dan", "Eve"), names(condition(false, "Note", "an")));
    }

    /**
     * An empty Name adds no condition and the unknown key Nobody is ignored, so all five rows
     * return. "~" matches Bob's NULL note and Cat's empty one. Sex is declared Empty='false', so
     * posting it empty fails.
     */
    @Test
    void emptyValuesTildeAndUnknownFields() {
        // 可空的字段值为空时不加条件；不认识的字段忽略
        assertEquals(5, names(condition(false, "Name", "", "Nobody", "x")).size());
        // "~" 查空值（NULL 或空串）
        assertEquals(List.of("Bob", "Cat"), names(condition(false, "Note", "~")));
        // 不可空的查询字段值为空时报错
        Exception e = assertThrows(Exception.class, () -> names(condition(false, "Sex", "")));
        // The assertion checks the message text, which names the field by its nick name in
        // brackets.
        assertTrue(e.getMessage().contains("查询参数[Sex]不能为空"), e.getMessage());
    }

    /**
     * Later cases: an empty Contains value adds no condition, so all five rows come back. Tag blue
     * combined with the Or filter leaves only Eve, because Bob is 35. NotBetween over the year
     * 2000 keeps Ann (1999), Dan (2001) and Eve (2002).
     */
    @Test
    void filtersPostedWithTheCondition() {
        FilterData women = leaf("Sex", ComparatorEnum.Equals, "F");
        FilterData old = leaf("Age", ComparatorEnum.GreatThan, "50");
        // Or over the two leaves: Sex F gives Ann and Cat, and Age over 50 gives Dan and Eve. Bob
        // matches neither.
        FilterData either = new FilterData();
        either.setType(FilterType.Conjunction);
        either.setConjunction(ConjunctionType.Or);
        either.setChildren(new ArrayList<>(List.of(women, old)));
        assertEquals(List.of("Ann", "Cat", "Dan", "Eve"),
                names(new QueryConditionObject(new HashMap<>(), either)));
        // 要值的比较没有值时不加条件
        assertEquals(5, names(new QueryConditionObject(new HashMap<>(), leaf("Name", ComparatorEnum.Contains, ""))).size());
        // 过滤与查询条件同时生效
        assertEquals(List.of("Eve"), names(new QueryConditionObject(new HashMap<>(map("Tag", "blue")), either)));
        // 不在区间内：小于起值或大于止值
        assertEquals(List.of("Ann", "Dan", "Eve"), names(new QueryConditionObject(new HashMap<>(), leaf("Born", ComparatorEnum.NotBetween, "2000-01-01,2000-12-31"))));

        // 列表过滤页：只给出查询面板要用的代码表
        NormalInputData input = post(null);
        // post(null) sends no condition. The ListFilter style makes the page return only the code
        // tables its query panel uses.
        input.setPageStyle(PageStyleClass.fromString("ListFilter"));
        DataSet filter = dataSet(SOURCE, input);
        DataTable sex = filter.getTables().getItem("WlistSex");
        assertNotNull(sex);
        // WlistSex holds two rows, F and M.
        assertEquals(2, sex.getRows().size());
        // No data table is filled for the filter page.
        assertNull(filter.getTables().getItem(ALIAS));
    }

    /**
     * Builds a single-field comparison. The right side is a one-item list, so NotBetween receives
     * both ends as one comma-separated string.
     */
    private static FilterData leaf(String nick, ComparatorEnum op, String value) {
        FilterData data = new FilterData();
        data.setType(FilterType.Field);
        LeftFieldInfo left = new LeftFieldInfo();
        left.setField(nick);
        data.setLeft(left);
        data.setOp(op);
        data.setRight(new ArrayList<>(List.of(value)));
        return data;
    }

    /**
     * Two rows per page, with Age summed and Tag counted. With PerPage and UseSubTotal, a per-page
     * subtotal appears beside totals taken over every matching row.
     */
    private static final String STAT = "<dn:DbStatListSource PageSize='2' OrderBy='ORDER BY ID'>"
            + "<dn:Resolver><dn:DataXmlResolver DataXml='WlistOrders.xml'/></dn:Resolver>"
            + "<dn:Stat CalcMode='PerPage' UseSubTotal='true'><dn:StatField NickName='Age' Method='Sum'/>"
            + "<dn:StatField NickName='Tag' Method='Cnt'/></dn:Stat></dn:DbStatListSource>";

    @Test
    void statisticsTotalsAndPageSubtotals() {
        // 统计列表（DbStatTempListSource）：合计按全部符合条件的行，小计按本页
        DataSet data = dataSet(STAT, post(condition(false, "Sex", "M")));
        // Three men match, but with a page size of two only Bob and Dan appear on the first page.
        assertEquals(List.of("Bob", "Dan"), column(data, ALIAS, "Name"));
        // The total covers all matching men: 35 + 55 + 65 = 155, and Tag counts 3.
        assertEquals(new BigDecimal("155"), new BigDecimal(column(data, "_Total", "Age").get(0)));
        assertEquals(List.of("3"), column(data, "_Total", "Tag"));
        // The subtotal covers only this page: 35 + 55 = 90, with two tags counted.
        assertEquals(List.of("90"), column(data, "_SubTotal", "Age"));
        assertEquals(List.of("2"), column(data, "_SubTotal", "Tag"));

        // GET 不带 GetData=Page 只给页面信息，不查数据：有查询字段时等用户查询，带页号时不自动查
        DataSet info = dataSet(STAT, WlistSupport.list());
        // A plain GET returns page information only and fills no data table.
        assertNull(info.getTables().getItem(ALIAS));
        // The page has query fields, so AutoQuery is Ignore and the page waits for the user to
        // query.
        assertEquals(List.of("Ignore"), column(info, DbStatTempListSource.STAT_TABLE_NAME, "AutoQuery"));
        // With a Page parameter AutoQuery becomes False. The following GetData=Page GET returns
        // the first page, Ann and Bob.
        assertEquals(List.of("False"), column(dataSet(STAT, WlistSupport.list("Page", "0")),
                DbStatTempListSource.STAT_TABLE_NAME, "AutoQuery"));
        // GetData=Page 的 GET 直接取数据
        assertEquals(List.of("Ann", "Bob"), column(dataSet(STAT, WlistSupport.list("GetData", "Page")), ALIAS, "Name"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void statListSourceBuiltInCode() {
        // DbStatListSource 没有自己的配置类，用同一份统计配置在代码中创建
        NormalInputData input = post(condition(false, "Sex", "M"));
        // The same STAT XML is parsed by the source factory into a statistics config, and
        // DbStatListSource is built from it directly. The results match the page path: Bob and
        // Dan, a total of 155 and a count of 3.
        IStatListDbConfig config = (IStatListDbConfig) ObjectUtil.readXmlFromFactory(STAT, "__dn_xml_source_factory");
        ISource source = new DbStatListSource(config);
        DataSet data = (DataSet) source.doAction(input).getData();
        assertEquals(List.of("Bob", "Dan"), column(data, ALIAS, "Name"));
        assertEquals(new BigDecimal("155"), new BigDecimal(column(data, "_Total", "Age").get(0)));
        assertEquals(List.of("3"), column(data, "_Total", "Tag"));
    }
}
