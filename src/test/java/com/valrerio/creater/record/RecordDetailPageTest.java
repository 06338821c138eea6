/*
 * Tests the pages that read one record and the form for a new one. It uses a people table with a
 * single auto-increment key and a scores table keyed by student ID and course. Both tables and
 * their schemes are built once before all tests. The people source config is shared, while the
 * scores test refers to its scheme as WrecScores.xml. Each test runs a config string with a GET
 * request from get and inspects the returned DataSet's tables: the record under its alias, the
 * decoded Sex_Name, the WrecSex code table, operator tables and default-host rows. No test writes
 * to the tables, so the tests can run in any order.
 */
package com.valrerio.creater.record;

import com.valrerio.core.data.DbNull;
import com.valrerio.creater.PageSupport;
import com.valrerio.creater.data.internal.DataNotFoundException;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.right.Operator;
import com.valrerio.creater.sys.NoPermissionOperationException;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.PageSupport.map;
import static com.valrerio.creater.PageSupport.run;
import static com.valrerio.creater.record.RecordPages.drop;
import static com.valrerio.creater.record.RecordPages.field;
import static com.valrerio.creater.record.RecordPages.get;
import static com.valrerio.creater.record.RecordPages.idField;
import static com.valrerio.creater.record.RecordPages.scheme;
import static com.valrerio.creater.record.RecordPages.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 按查询串中的主键看一条记录（单主键、复合主键，解码列、查看页操作符），新建记录的表单（默认值、查询串默认值、代码表） */
class RecordDetailPageTest {
    /**
     * People rows get IDs 1 to 3: 张三 with M, 李四 with F, and 王五 with SEX NULL, which the decoding
     * test uses.
     */
    private static String people;
    /**
     * Student 1 has both MATH and ART, so reading one score needs both parts of the key.
     */
    private static String scores;
    private static String peopleSource;

    @BeforeAll
    static void start() {
        RecordPages.start();
        people = table("P");
        scores = table("S");
        exec("CREATE TABLE " + people + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(20) NOT NULL, SEX CHAR(1), AGE INT)",
                "INSERT INTO " + people + " (NAME, SEX, AGE) VALUES ('张三', 'M', 30), ('李四', 'F', 25), ('王五', NULL, 40)",
                "CREATE TABLE " + scores + " (STU_ID INT NOT NULL, COURSE VARCHAR(10) NOT NULL, SCORE INT, PRIMARY KEY (STU_ID, COURSE))",
                "INSERT INTO " + scores + " VALUES (1, 'MATH', 90), (1, 'ART', 70), (2, 'MATH', 60)");
        // Sex is a Combo bound to code table WrecSex with default F; the tests expect F to decode
        // as 女.
        String file = scheme(people, "WrecPeople", "", idField(),
                field("DataType='String' IsEmpty='false'", "NAME", "Name", "Text", "<dn:Length>20</dn:Length>"),
                field("DataType='String'", "SEX", "Sex", "Combo",
                        "<dn:CodeTable RegName='WrecSex'/><dn:Edit><dn:DefaultValue>F</dn:DefaultValue></dn:Edit>"),
                field("DataType='Int'", "AGE", "Age", "Text", ""));
        peopleSource = "<dn:SingleDbSource><dn:Resolver><dn:DataXmlResolver DataXml='" + file + "'/></dn:Resolver></dn:SingleDbSource>";
        // The return value is unused; the scores scheme is referenced later as WrecScores.xml.
        scheme(scores, "WrecScores", "",
                field("DataType='Int' IsKey='true' IsEmpty='false'", "STU_ID", "StuId", "Text", ""),
                field("DataType='String' IsKey='true' IsEmpty='false'", "COURSE", "Course", "Text", "<dn:Length>10</dn:Length>"),
                field("DataType='Int'", "SCORE", "Score", "Text", ""));
    }

    @AfterAll
    static void dropTables() {
        drop(people, scores);
    }

    /**
     * Finds a table by alias and requires exactly one row in it; if the alias is missing, the
     * failure message lists the tables that are present.
     */
    private static DataRow onlyRow(DataSet ds, String alias) {
        DataTable table = ds.getTables().getItem(alias);
        assertNotNull(table, alias + " 不在 " + ds.getTables());
        assertEquals(1, table.getRows().size());
        return table.getRows().getItem(0);
    }

    /** 像前端那样：查看第二条记录，再打开新建表单；查一条不存在的记录报错 */
    @Test
    void detailOfOneRecordAndTheNewRecordForm() {
        DataSet detail = (DataSet) run(peopleSource, get(PageStyle.Detail, map("Id", "2"))).getData();
        DataRow row = onlyRow(detail, "WrecPeople");
        assertEquals("李四", row.getItem("Name"));
        // Sex_Name holds the code table's text for F.
        assertEquals("女", row.getItem("Sex_Name"));
        // The detail page adds a DetailOperator table next to the record.
        assertNotNull(detail.getTables().getItem("DetailOperator"));

        // Age=18 in the query string seeds the new-record form; nothing is written.
        DataSet form = (DataSet) run(peopleSource, get(PageStyle.Insert, map("Age", "18"))).getData();
        DataRow blank = form.getTables().getItem(0).getRows().getItem(0);
        assertEquals("F", blank.getItem("Sex"));
        // String.valueOf makes the check pass whether the form holds the value as a number or as a
        // string.
        assertEquals("18", String.valueOf(blank.getItem("Age")));
        assertNotNull(form.getTables().getItem("WrecSex"), "代码表填入表单：" + form.getTables());

        assertThrows(DataNotFoundException.class, () -> run(peopleSource, get(PageStyle.Detail, map("Id", "99"))));
    }

    /** 表结构直接写在配置中：SchemeResolver 的 Scheme 是 ContentDataXml */
    @Test
    void detailPageOverASchemeGivenAsContent() throws Exception {
        // Reads the WrecPeople scheme XML file and embeds its text inline; CDATA keeps that markup
        // from being parsed as part of the source config.
        String content = Files.readString(PageSupport.xml("Data/WrecPeople.xml"));
        String source = "<dn:SingleDbSource><dn:Resolver><dn:SchemeResolver><dn:Scheme><dn:ContentDataXml><dn:Content><![CDATA["
                + content + "]]></dn:Content></dn:ContentDataXml></dn:Scheme></dn:SchemeResolver></dn:Resolver></dn:SingleDbSource>";
        DataSet detail = (DataSet) run(source, get(PageStyle.Detail, map("Id", "2"))).getData();
        assertEquals("李四", onlyRow(detail, "WrecPeople").getItem("Name"));
    }

    /**
     * 规则：复合主键要全部给出；修改页（GET Update）带代码表和默认宿主行，查看页不带；
     * 新建表单中查询串的值盖过表结构的默认值；空值解码为空；DisablePage 禁止的页面不能打开
     */
    @Test
    void compositeKeysUpdatePageDefaultsAndDisabledPage() {
        String scoreSource = "<dn:SingleDbSource><dn:Resolver><dn:DataXmlResolver DataXml='WrecScores.xml'/></dn:Resolver>"
                + "<dn:DetailOperators><dn:SimpleDetailOperators/></dn:DetailOperators></dn:SingleDbSource>";
        // Both key parts are given (student 1, course ART), which selects the row with score 70.
        DataSet score = (DataSet) run(scoreSource, get(PageStyle.Detail, map("StuId", "1", "Course", "ART"))).getData();
        assertEquals(70, ((Number) onlyRow(score, "WrecScores").getItem("Score")).intValue());
        // SimpleDetailOperators puts Update as the first operator row.
        assertEquals("Update", ((Operator) score.getTables().getItem("DetailOperator").getRows().getItem(0).getItem("_Operator")).getId());
        // With only StuId given, the error names the missing Course part.
        RuntimeException noCourse = assertThrows(RuntimeException.class,
                () -> run(scoreSource, get(PageStyle.Detail, map("StuId", "1"))));
        assertTrue(noCourse.getMessage().contains("Course"), noCourse.getMessage());

        DataSet detail = (DataSet) run(peopleSource, get(PageStyle.Detail, map("Id", "3"))).getData();
        // Row 3 is used because its SEX is NULL.
        assertNull(detail.getTables().getItem("WrecSex"), "查看页不填代码表");
        Object noSex = onlyRow(detail, "WrecPeople").getItem("Sex_Name");
        // A NULL code may decode to null, DbNull.value or an empty string, and any of the three
        // passes.
        assertTrue(noSex == null || noSex == DbNull.value || "".equals(noSex), String.valueOf(noSex));

        DataSet update = (DataSet) run(peopleSource, get(PageStyle.Update, map("Id", "1"))).getData();
        assertEquals("张三", onlyRow(update, "WrecPeople").getItem("Name"));
        assertNotNull(update.getTables().getItem("WrecSex"), "修改页填代码表");
        // The update page also carries a default-host row under the alias plus _@DefaultHost,
        // filled with the scheme default F.
        assertEquals("F", onlyRow(update, "WrecPeople_@DefaultHost").getItem("Sex"));

        DataSet form = (DataSet) run(peopleSource, get(PageStyle.Insert, map("Sex", "M"))).getData();
        // Sex=M from the query string overrides the scheme default F.
        assertEquals("M", form.getTables().getItem(0).getRows().getItem(0).getItem("Sex"));

        // DisablePage lists page styles separated by spaces, and both listed pages are then
        // refused.
        String disabled = peopleSource.replace("<dn:SingleDbSource>", "<dn:SingleDbSource DisablePage='Detail Insert'>");
        assertThrows(NoPermissionOperationException.class, () -> run(disabled, get(PageStyle.Detail, map("Id", "1"))));
        assertThrows(NoPermissionOperationException.class, () -> run(disabled, get(PageStyle.Insert, map())));
    }
}
