/*
 * Runs JUEL expressions both inside a page configuration backed by a temporary table and directly
 * through JuelExpression. start writes a data XML whose Name and Amount fields carry parsed
 * default values and then creates the table, and drop removes the table after all tests. page
 * wraps an inner fragment in a single-table source bound to that XML, so one test can add a parsed
 * filter and a row-level right rule. The other tests call execute or executeForObject on literal
 * text to pin arithmetic, built-in functions, the DB-prefixed query function and failures.
 */
package com.valrerio.creater.ops;

import com.valrerio.creater.PageSupport;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.JuelContext;
import com.valrerio.creater.data.JuelExpression;
import com.valrerio.creater.data.juel.ExpressionExecuteException;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.PageStyle;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.math.BigDecimal;
import java.time.Year;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** JUEL 表达式与框架的函数（过滤语句、默认值、条件中） */
class JuelExpressionTest {
    /**
     * Name shared by the data XML, the created table and the final DROP, so setup and cleanup act
     * on the same table.
     */
    private static final String TABLE = "WOPS_JUEL_ITEM";

    @BeforeAll
    static void start() {
        WopsSupport.start();
        // 名称默认为 N 加当年，金额默认为小数相加
        String show = "List Detail Insert Update";
        // The last argument of each field call carries extra XML; the DefaultValue elements on
        // Name and Amount are what the insert-page assertions read back.
        String fields = WopsSupport.field("Int", "ID", "Id", "编号", "Hidden", 10, "List Detail", " IsKey='true' IsAutoInc='true'", "")
                + WopsSupport.field("String", "NAME", "Name", "名称", "Text", 20, show, "",
                "<dn:Edit><dn:DefaultValue NeedParse='true'>N${format('yyyy', nowDateTime())}</dn:DefaultValue></dn:Edit>")
                + WopsSupport.field("Int", "STATUS", "Status", "状态", "Text", 30, show, "", "")
                + WopsSupport.field("Decimal", "AMOUNT", "Amount", "金额", "Text", 40, show, "",
                "<dn:Edit><dn:DefaultValue NeedParse='true'>${0.1 + 0.2}</dn:DefaultValue></dn:Edit>")
                + WopsSupport.field("Int", "ORG_ID", "OrgId", "部门", "Text", 50, show, "", "");
        // The data XML has to be written before any page source resolves WopsJuelItem.xml.
        PageSupport.writeDataXml("WopsJuelItem.xml", TABLE, "WopsItem", "WopsItem", "", fields);
        WopsSupport.createItems(TABLE, "");
    }

    @AfterAll
    static void drop() {
        PageSupport.exec("DROP TABLE IF EXISTS " + TABLE);
    }

    /**
     * Orders by ID so that the column lists the tests compare come back in a fixed order.
     */
    private static String page(String inner) {
        return "<dn:SingleDbSource PageSize='20' OrderBy='ORDER BY ID'><dn:Resolver><dn:DataXmlResolver DataXml='WopsJuelItem.xml'/>"
                + "</dn:Resolver>" + inner + "</dn:SingleDbSource>";
    }

    @Test
    void filterSqlDefaultsAndConditionsRunTheFunctions() {
        // 过滤语句：数据库函数取部门、通用函数转整数
        String filter = "<dn:FilterSql NeedParse='true'>ORG_ID = ${DB:executeSqlAndGetRow('mysql', 'SELECT MIN(ORG_ID) AS V FROM "
                + TABLE + "', 'V')} AND STATUS &lt;&gt; ${safeInt('2')}</dn:FilterSql>";
        // 条件：金额大于 10 的行可以修改
        String operators = "<dn:Operators><dn:StandardOperators><dn:UpdateOperator/><dn:Right><dn:JuelOperateRight>"
                + "<dn:Item><dn:Condition NeedParse='true'>${greatThan(row.Amount, 10)}</dn:Condition><dn:Operators>Update</dn:Operators></dn:Item>"
                + "</dn:JuelOperateRight></dn:Right></dn:StandardOperators></dn:Operators>";
        // The filter is parsed before the SQL runs: the DB function yields the smallest ORG_ID in
        // the table and safeInt turns '2' into 2, with the XML-escaped &lt;&gt; standing for the
        // not-equal operator; only the row named a is expected to pass.
        DataSet list = PageSupport.dataSet(page(filter + operators), WopsSupport.input(PageStyle.List, "WopsJuelItem"));
        assertEquals(List.of("a"), WopsSupport.column(list, "WopsItem", "Name"));
        // _OPERATOR_RIGHT lists the granted operators between pipes, and Update is present because
        // greatThan(row.Amount, 10) holds for that row.
        assertEquals(List.of("|Update|"), WopsSupport.column(list, "WopsItem", "_OPERATOR_RIGHT"));

        // 新建页的默认值：日期函数和小数的加法
        DataSet insert = PageSupport.dataSet(page(""), WopsSupport.input(PageStyle.Insert, "WopsJuelItem"));
        // Insert pages keep parsed defaults in a table named by the alias plus _@DefaultHost, and
        // its first row holds them.
        DataRow host = insert.getTables().getItem("WopsItem_@DefaultHost").getRows().getItem(0);
        assertEquals("N" + Year.now().getValue(), host.getItem("Name"));
        // compareTo ignores scale, so a default that comes back as 0.30 still equals 0.3.
        assertEquals(0, new BigDecimal("0.3").compareTo(new BigDecimal(String.valueOf(host.getItem("Amount")))));
    }

    @Test
    void plusAndMinusWithDecimalsAreExact() {
        // Decimal operands are added exactly, so 0.1 + 0.2 gives 0.30 and not a binary floating
        // result, while pure integer arithmetic stays without a decimal part.
        assertEquals("0.30", JuelExpression.execute("${0.1 + 0.2}"));
        assertEquals("1.50", JuelExpression.execute("${3 - 1.5}"));
        assertEquals("3", JuelExpression.execute("${1 + 2}"));
        assertEquals("7", JuelExpression.execute("${2 * 3 + 1}"));
    }

    @Test
    void commonFunctionsWorkOnValuesAndDataSets() {
        DataSet dataSet = new DataSet();
        DataTable table = new DataTable("T");
        table.getColumns().add("Amount", DbDataType.String);
        for (String value : new String[]{"1.25", "2.50", "x"}) {
            DataRow row = table.newRow();
            row.setItem("Amount", value);
            table.getRows().add(row);
        }
        dataSet.getTables().add(table);
        JuelContext ds = new JuelContext("ds", dataSet);
        // Amount is stored as text, including the non-numeric x; the expected 3.75 equals 1.25 +
        // 2.50, so x adds nothing to the sum.
        assertEquals(0, new BigDecimal("3.75").compareTo((BigDecimal) JuelExpression.executeForObject("${sum(ds, 'T', 'Amount')}", ds)));
        // Form-style encoding: the space becomes + and the ampersand becomes %26.
        assertEquals("a+b%26c", JuelExpression.execute("${urlencode('a b&c')}"));
        // sqlSafe doubles single quotes, and an empty string comes back as the text null.
        assertEquals("O''Brien", JuelExpression.execute("${sqlSafe(\"O'Brien\")}"));
        assertEquals("null", JuelExpression.execute("${sqlSafe('')}"));
        // toInt falls back to its second argument when the text is not a number.
        assertEquals("5", JuelExpression.execute("${toInt('x', 5)}"));
        assertEquals("true", JuelExpression.execute("${isEmpty('')}"));
        // 2024 is a leap year, so 2024-02-28 to 2024-03-01 spans two days, the same step dateAdd
        // takes on the next line.
        assertEquals("2", JuelExpression.execute("${dayIntervalStringFormat('2024-02-28', '2024-03-01')}"));
        assertEquals("2024-03-01", JuelExpression.execute("${format('yyyy-MM-dd', dateAdd(parseDate('yyyy-MM-dd', '2024-02-28'), 'day', 2))}"));
        assertEquals("42", JuelExpression.execute("${DB:executeSqlAndGetRow('mysql', 'SELECT 42 AS V', 'V')}"));
        assertEquals(32, JuelExpression.execute("${uuid()}").length());
    }

    @Test
    void brokenExpressionsFail() {
        // A syntax error and an unknown function both surface as ExpressionExecuteException.
        assertThrows(ExpressionExecuteException.class, () -> JuelExpression.execute("${1 +}"));
        assertThrows(ExpressionExecuteException.class, () -> JuelExpression.execute("${noSuchFunction(1)}"));
        // 开启注入保护时，表达式中不能有分号
        com.valrerio.creater.data.JuelConfigItem<?> item = new com.valrerio.creater.data.JuelConfigItem<>(true, true, "${'a'};DROP");
        assertThrows(RuntimeException.class, () -> JuelExpression.execute(item));
        // 文本中没有 $ 时按原文返回
        assertEquals("plain", JuelExpression.execute("plain"));
        // With the same two flags as the semicolon case, the evaluated result has its single quote
        // doubled.
        assertTrue(JuelExpression.execute(new com.valrerio.creater.data.JuelConfigItem<>(true, true, "${\"it's\"}")).contains("''"));
    }
}
