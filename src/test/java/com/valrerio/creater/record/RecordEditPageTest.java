/*
 * Integration tests that post insert and update submissions through the record page pipeline
 * against real database tables, then check both the returned output and the stored rows. start
 * builds the shared people table and its schema alias WrecEdit once, and wraps that schema in
 * source together with a row constraint. The tests reuse both, so rows written by one test stay
 * visible to the others, and assertions on that table compare counts taken before and after a
 * post. insert and update wrap run and post with the matching PageStyle; key reads the returned
 * KeyData, and errorFields reads the nick names of failed fields. Every created table name goes
 * into TABLES so dropTables removes it after all tests.
 */
package com.valrerio.creater.record;

import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.internal.DataNotFoundException;
import com.valrerio.creater.data.WebErrorResult;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.OutputData;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static com.valrerio.creater.PageSupport.exec;
import static com.valrerio.creater.PageSupport.map;
import static com.valrerio.creater.PageSupport.postData;
import static com.valrerio.creater.PageSupport.run;
import static com.valrerio.creater.PageSupport.runScript;
import static com.valrerio.creater.PageSupport.scalar;
import static com.valrerio.creater.record.RecordPages.count;
import static com.valrerio.creater.record.RecordPages.drop;
import static com.valrerio.creater.record.RecordPages.errorFields;
import static com.valrerio.creater.record.RecordPages.field;
import static com.valrerio.creater.record.RecordPages.idField;
import static com.valrerio.creater.record.RecordPages.key;
import static com.valrerio.creater.record.RecordPages.post;
import static com.valrerio.creater.record.RecordPages.scheme;
import static com.valrerio.creater.record.RecordPages.table;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/** 新增、修改一条记录的提交（表名为表别名的数据集），字段约束、行约束、编辑数据处理器、更新方式、自增与生成的主键 */
class RecordEditPageTest {
    /**
     * Holds every table created by this class, including the ones made inside tests (R and K), so
     * the single cleanup in dropTables covers them all.
     */
    private static final List<String> TABLES = new ArrayList<>();
    private static String people;
    /**
     * Data source XML shared by the tests; the row-constraint test derives a variant with
     * String.replace, which only works while its search text matches the expression here exactly.
     */
    private static String source;

    @BeforeAll
    static void start() {
        RecordPages.start();
        people = table("E");
        TABLES.add(people);
        // MON VARCHAR(6) fits only the yyyyMM form, so "2024-03" (7 characters) must be
        // reformatted by the month handler before saving; RATE keeps four decimals, so 0.25 is
        // stored exactly.
        exec("CREATE TABLE " + people + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(20) NOT NULL, AGE INT,"
                + " EMAIL VARCHAR(50), RATE DECIMAL(8,4), MON VARCHAR(6))");
        // Name is trimmed on both sides before NotEmpty is checked, so " 赵六 " is saved as "赵六" and
        // "   " becomes empty and fails. Age must lie in 0..150, and Rate passes through
        // PercentHandler under a 0..100 percent range.
        String file = scheme(people, "WrecEdit", "", idField(),
                field("DataType='String' IsEmpty='false'", "NAME", "Name", "Text", "<dn:Length>20</dn:Length>"
                        + "<dn:Constraints><dn:NotEmpty/></dn:Constraints>"
                        + "<dn:Edit><dn:EditDataHandlers><dn:EditDataHandler><dn:StringTrimHandler TrimType='LeftAndRight'/></dn:EditDataHandler>"
                        + "</dn:EditDataHandlers></dn:Edit>"),
                field("DataType='Int'", "AGE", "Age", "Text",
                        "<dn:Constraints><dn:IntRange LowValue='0' HighValue='150'/></dn:Constraints>"),
                field("DataType='String'", "EMAIL", "Email", "Text", "<dn:Length>50</dn:Length><dn:Constraints><dn:Email/></dn:Constraints>"),
                field("DataType='Decimal'", "RATE", "Rate", "Text",
                        "<dn:Constraints><dn:PercentRange LowValue='0' HighValue='100'/></dn:Constraints>"
                                + "<dn:Edit><dn:EditDataHandlers><dn:EditDataHandler><dn:PercentHandler/></dn:EditDataHandler>"
                                + "</dn:EditDataHandlers></dn:Edit>"),
                field("DataType='String'", "MON", "Mon", "Text", "<dn:Length>6</dn:Length>"
                        + "<dn:Edit><dn:EditDataHandlers><dn:EditDataHandler><dn:MonthFormatHandler><dn:Format>yyyyMM</dn:Format>"
                        + "</dn:MonthFormatHandler></dn:EditDataHandler></dn:EditDataHandlers></dn:Edit>"));
        // The row constraint applies to rows of alias WrecEdit; when the expression is true the
        // row is rejected with the AlertInfo text, e.g. Age 130 with no Email gives 130 gt 120 and
        // '' == '', so the post fails.
        source = "<dn:SingleDbSource><dn:Resolver><dn:DataXmlResolver DataXml='" + file + "'/></dn:Resolver>"
                + "<dn:TableDataConstraint><dn:Item><dn:Condition TableAlias='WrecEdit'/><dn:RowConstraints>"
                + "<dn:ExpressionConstraint NeedParse='true'>${row.getValue('Age') gt 120 and row.getString('Email') == ''}"
                + "</dn:ExpressionConstraint><dn:AlertInfo>年过120须留邮箱</dn:AlertInfo></dn:RowConstraints></dn:Item>"
                + "</dn:TableDataConstraint></dn:SingleDbSource>";
    }

    @AfterAll
    static void dropTables() {
        drop(TABLES.toArray(new String[0]));
    }

    /**
     * A new record has no key yet, so the key map is empty.
     */
    private static OutputData insert(String src, String alias, Map<String, ?> values) {
        return run(src, post(PageStyle.Insert, map(), postData(alias, values)));
    }

    /**
     * keys identifies the stored row to change, e.g. map("Id", id).
     */
    private static OutputData update(String src, String alias, Map<String, String> keys, Map<String, ?> values) {
        return run(src, post(PageStyle.Update, keys, postData(alias, values)));
    }

    /**
     * Pairs alternate nick name then value, and LinkedHashMap keeps submission order; an odd count
     * throws ArrayIndexOutOfBoundsException at kv[i + 1], and a non-String name throws
     * ClassCastException.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    /** 像前端那样：新增两条记录得到连续的自增主键，修改第一条；名称为空的提交返回字段错误，库里不变 */
    @Test
    void insertTwoRecordsAndUpdateOne() {
        KeyData first = key(insert(source, "WrecEdit", row("Name", " 赵六 ", "Age", "33", "Email", "z@a.cn", "Rate", "0.25", "Mon", "2024-03")));
        KeyData second = key(insert(source, "WrecEdit", row("Name", "钱七", "Age", "20")));
        assertEquals("Id", first.getSingleNickName());
        // Consecutive auto-increment keys hold only because nothing else inserts into the table
        // between these two posts.
        assertEquals(Integer.parseInt(first.getSingleValue()) + 1, Integer.parseInt(second.getSingleValue()));
        String id = first.getSingleValue();
        assertEquals("赵六", scalar("SELECT NAME FROM " + people + " WHERE ID = " + id));
        assertEquals("202403", scalar("SELECT MON FROM " + people + " WHERE ID = " + id));

        // Only Name and Age are submitted, which is why Email must keep its stored value.
        KeyData updated = key(update(source, "WrecEdit", map("Id", id), row("Name", "赵六六", "Age", "34")));
        assertEquals(id, updated.getSingleValue());
        assertEquals("赵六六", scalar("SELECT NAME FROM " + people + " WHERE ID = " + id));
        assertEquals(34, ((Number) scalar("SELECT AGE FROM " + people + " WHERE ID = " + id)).intValue());
        assertEquals("z@a.cn", scalar("SELECT EMAIL FROM " + people + " WHERE ID = " + id), "没提交的列不变");

        long before = count("SELECT COUNT(*) FROM " + people);
        // "   " trims to empty and fails NotEmpty; Age 50 is in range, so Name is the only failed
        // field, and the unchanged count shows nothing was written.
        assertEquals(Set.of("Name"), errorFields(insert(source, "WrecEdit", row("Name", "   ", "Age", "50"))));
        assertEquals(before, count("SELECT COUNT(*) FROM " + people));
    }

    /**
     * 各种字段约束（表结构 Constraints 中的每一种）：好值通过并写入，坏值各自报在自己的字段上，什么也不写入。
     * 每行：约束、好值、坏值；字段 V1..Vn 都是字符串，辅助字段 Low=5、Start=2024-01-31、CardType=2（护照）、Note
     */
    @Test
    void eachFieldConstraintKindPassesTheGoodValueAndRejectsTheBadOne() {
        // Row i becomes column C(i+1) with nick V(i+1); with 31 rows, SingleValue lands on V30 and
        // ConditionValid on V31.
        String[][] cases = {
                {"<dn:NotEmpty/>", "x", ""},
                {"<dn:StringLength Length='5'/>", "abcde", "abcdef"},
                {"<dn:StringMinLength MinLength='3'/>", "abc", "ab"},
                {"<dn:FixLength Length='4'/>", "abcd", "abc"},
                {"<dn:Regex Pattern='^[A-Z]{2}\\d+$' Message='编码不对'/>", "AB12", "ab12"},
                {"<dn:Email/>", "a@b.cn", "ab.cn"},
                {"<dn:Mobile/>", "13812345678", "12812345678"},
                {"<dn:ChinaMobile/>", "13912345678", "13012345678"},
                {"<dn:ChinaUnicom/>", "13012345678", "13912345678"},
                {"<dn:ChinaTelcom/>", "13312345678", "13012345678"},
                {"<dn:SFZ/>", "11010519491231002X", "1101051949123100"},
                {"<dn:Passport/>", "E12345678", "E12#"},
                {"<dn:HKMacaoPass/>", "H12345678", "X12345678"},
                {"<dn:TaiWanPass/>", "12345678", "1234567"},
                {"<dn:MultiPersonPass TypeNickName='CardType'><dn:SFZ>1</dn:SFZ><dn:Passport>2</dn:Passport></dn:MultiPersonPass>",
                        "E1234567", "E1#"},
                {"<dn:PostCode/>", "100080", "010080"},
                {"<dn:Int/>", "12", "1x"},
                {"<dn:IntRange LowValue='1' HighValue='10'/>", "10", "11"},
                {"<dn:Double/>", "1.5", "abc"},
                {"<dn:DoubleRange LowValue='0' HighValue='1'/>", "0.5", "1.5"},
                // 不给下限时负数也在范围内
                {"<dn:DoubleRange HighValue='1'/>", "-0.5", "1.5"},
                {"<dn:PercentRange LowValue='0' HighValue='100'/>", "0.5", "1.5"},
                {"<dn:Date/>", "2024-01-31", "notadate"},
                {"<dn:DateRange LowValue='2000-01-01' HighValue='2030-01-01'/>", "2024-01-01", "1999-01-01"},
                {"<dn:CurrentDate/>", "2020-01-01", "2999-01-01"},
                {"<dn:DateAfter BeforeNickName='Start'/>", "2024-02-01", "2024-01-01"},
                {"<dn:NumberAfter BeforeNickName='Low'/>", "6", "4"},
                {"<dn:NumberBefore AfterNickName='Low'/>", "4", "6"},
                {"<dn:MultipleNotEmpty OtherFields='Note'/>", "", ""},
                {"<dn:SingleValue/>", "fresh", "taken"},
                {"<dn:ConditionValid><dn:Items><dn:FieldValue NickName='CardType'>2</dn:FieldValue>"
                        + "<dn:Valid><dn:Email/></dn:Valid></dn:Items></dn:ConditionValid>", "c@d.cn", "cd.cn"},
        };
        String t = table("R");
        TABLES.add(t);
        StringBuilder columns = new StringBuilder("ID INT AUTO_INCREMENT PRIMARY KEY, LOW VARCHAR(10), START VARCHAR(10),"
                + " CARD_TYPE VARCHAR(2), NOTE VARCHAR(10)");
        List<String> fields = new ArrayList<>(List.of(idField(),
                field("DataType='String'", "LOW", "Low", "Text", ""),
                field("DataType='String'", "START", "Start", "Text", ""),
                field("DataType='String'", "CARD_TYPE", "CardType", "Text", ""),
                field("DataType='String'", "NOTE", "Note", "Text", "")));
        // CardType 2 makes MultiPersonPass apply its Passport rule and ConditionValid apply Email.
        // MultipleNotEmpty has both values empty, so only Note decides it: "n" passes, "" fails.
        // Low 5 makes 6 good for NumberAfter and 4 good for NumberBefore.
        Map<String, Object> good = row("Low", "5", "Start", "2024-01-31", "CardType", "2", "Note", "n");
        Map<String, Object> bad = row("Low", "5", "Start", "2024-01-31", "CardType", "2", "Note", "");
        // Every V nick is expected to fail in the bad post, so the set collects all of them.
        Set<String> expected = new TreeSet<>();
        for (int i = 0; i < cases.length; i++) {
            String nick = "V" + (i + 1);
            columns.append(", C").append(i + 1).append(" VARCHAR(40)");
            fields.add(field("DataType='String'", "C" + (i + 1), nick, "Text",
                    "<dn:Length>40</dn:Length><dn:Constraints>" + cases[i][0] + "</dn:Constraints>"));
            good.put(nick, cases[i][1]);
            bad.put(nick, cases[i][2]);
            expected.add(nick);
        }
        // Created only after the loop, because the column list is complete only then.
        exec("CREATE TABLE " + t + " (" + columns + ")");
        // SingleValue 在库中（实际的表，不是表别名）查重：先放进一个已有的值
        int single = 0;
        // Finds the 1-based index of the SingleValue case (30 here); if none matched, single would
        // stay 0 and the INSERT would name a column C0 that does not exist.
        for (int i = 0; i < cases.length; i++) {
            single = cases[i][0].startsWith("<dn:SingleValue") ? i + 1 : single;
        }
        // The pre-stored "taken" makes the SingleValue bad value a duplicate and is why the table
        // already holds one row at the next count.
        exec("INSERT INTO " + t + " (C" + single + ") VALUES ('taken')");
        String file = scheme(t, "WrecAll", "", fields.toArray(new String[0]));
        String src = "<dn:SingleDbSource><dn:Resolver><dn:DataXmlResolver DataXml='" + file + "'/></dn:Resolver></dn:SingleDbSource>";

        // Bad values such as PercentRange "1.5" fail because the value is compared after ×100 (150
        // > 100), while "0.5" gives 50.
        assertEquals(expected, errorFields(insert(src, "WrecAll", bad)));
        assertEquals(1, count("SELECT COUNT(*) FROM " + t));
        String id = key(insert(src, "WrecAll", good)).getSingleValue();
        // Confirms the good post stored the value and passed the duplicate check against the real
        // table.
        assertEquals("fresh", scalar("SELECT C" + single + " FROM " + t + " WHERE ID = " + id));
        assertEquals(2, count("SELECT COUNT(*) FROM " + t));

        // 组合校验的错误报在出错的那一行
        String condition = "V" + cases.length;
        // "fresh" is now stored, so the SingleValue field needs a new value or the good row itself
        // would fail.
        good.put("V" + single, "fresh2");
        DataSet two = postData("WrecAll", good);
        // The second row copies every good value and then breaks only the conditional email while
        // CardType stays 2.
        DataRow second = two.getTables().getItem(0).newRow();
        good.forEach(second::setItem);
        second.setItem(condition, "cd.cn");
        two.getTables().getItem(0).getRows().add(second);
        WebErrorResult rowError = assertInstanceOf(WebErrorResult.class, run(src, post(PageStyle.Insert, map(), two)).getData());
        assertEquals(condition, rowError.getFieldInfos().get(0).getNickName());
        // Position 1 is the index of the appended row counting from zero, showing that errors
        // carry the failing row.
        assertEquals(1, rowError.getFieldInfos().get(0).getPosition());
    }

    /**
     * 规则：字段错误在新增前后两轮检查中一并收集；行约束（TableDataConstraint）报出配置的提示；
     * 月份处理器在约束之前改写提交值，百分比约束按提交值×100 比较而百分比处理器原样保存；
     * 修改时的坏值不动库里的记录，修改不存在的主键报错
     */
    @Test
    void rowConstraintHandlersAndFailedPostsChangeNothing() {
        long before = count("SELECT COUNT(*) FROM " + people);
        // Four field errors come back together: Name empty, Age 200 > 150, Email "x.cn", and Rate
        // 1.5 giving 150 > 100.
        assertEquals(Set.of("Name", "Age", "Email", "Rate"),
                errorFields(insert(source, "WrecEdit", row("Name", "", "Age", "200", "Email", "x.cn", "Rate", "1.5"))));
        // Age 130 passes its field range, so only the row constraint can reject this post.
        OutputData old = insert(source, "WrecEdit", row("Name", "老人", "Age", "130"));
        WebErrorResult rowError = assertInstanceOf(WebErrorResult.class, old.getData());
        assertEquals("年过120须留邮箱", rowError.getResult().getMessage());
        assertEquals(before, count("SELECT COUNT(*) FROM " + people));
        // 行约束的表达式经 dataSet 查库
        String unique = source.replace("${row.getValue('Age') gt 120 and row.getString('Email') == ''}",
                "${dataSet.selectValue(\"SELECT COUNT(*) FROM " + people + " WHERE NAME = '重名'\") gt 0}");
        key(insert(unique, "WrecEdit", row("Name", "重名")));
        assertEquals("年过120须留邮箱", assertInstanceOf(WebErrorResult.class,
                insert(unique, "WrecEdit", row("Name", "重名")).getData()).getResult().getMessage());
        // Only one of the two identical posts was stored.
        assertEquals(1, count("SELECT COUNT(*) FROM " + people + " WHERE NAME = '重名'"));

        // Giving an Email satisfies the row constraint; "2023-12" is stored as "202312" and Rate
        // 0.25 is stored as submitted.
        String id = key(insert(source, "WrecEdit", row("Name", "老人", "Age", "130", "Email", "o@a.cn", "Rate", "0.25",
                "Mon", "2023-12"))).getSingleValue();
        assertEquals("202312", scalar("SELECT MON FROM " + people + " WHERE ID = " + id));
        assertEquals(0.25, ((Number) scalar("SELECT RATE FROM " + people + " WHERE ID = " + id)).doubleValue());

        // Age -1 fails IntRange, so the valid new Name is not written either.
        assertEquals(Set.of("Age"), errorFields(update(source, "WrecEdit", map("Id", id), row("Name", "新名", "Age", "-1"))));
        assertEquals("老人", scalar("SELECT NAME FROM " + people + " WHERE ID = " + id));
        // A key that matches no row throws DataNotFoundException from run instead of returning an
        // error result.
        assertThrows(DataNotFoundException.class,
                () -> update(source, "WrecEdit", map("Id", "987654"), row("Name", "无人")));
    }

    /**
     * 更新方式（SingleDbEditSource 的 UpdateMode）：OneRow 原地改且只收一行，DelIns 删掉旧行插入新行（自增主键变了），
     * Merge 按主键合并；主键由存储过程生成（AutoUpdateKey）时新增返回生成的主键
     */
    @Test
    void updateModesAndGeneratedKeys() {
        // %s takes the UpdateMode; this source names the WrecEdit schema by file and carries no
        // row constraint.
        String edit = "<dn:SingleDbEditSource UpdateMode='%s'><dn:Resolver><dn:DataXmlResolver DataXml='WrecEdit.xml'/>"
                + "</dn:Resolver></dn:SingleDbEditSource>";
        String id = key(insert(source, "WrecEdit", row("Name", "甲", "Age", "1"))).getSingleValue();

        assertEquals(id, key(update(String.format(edit, "OneRow"), "WrecEdit", map("Id", id), row("Name", "乙"))).getSingleValue());
        assertEquals("乙", scalar("SELECT NAME FROM " + people + " WHERE ID = " + id));
        // 更新后事件在保存之后执行
        String acting = String.format(edit, "OneRow").replace("</dn:SingleDbEditSource>", "<dn:UpdatedActions><dn:SqlAction>"
                + "UPDATE " + people + " SET AGE = 99 WHERE ID = " + id + "</dn:SqlAction></dn:UpdatedActions></dn:SingleDbEditSource>");
        key(update(acting, "WrecEdit", map("Id", id), row("Name", "乙", "Age", "7")));
        assertEquals(99, ((Number) scalar("SELECT AGE FROM " + people + " WHERE ID = " + id)).intValue());
        // A second, empty row makes an Update post with two rows, which OneRow refuses with
        // IllegalArgumentException.
        DataSet two = postData("WrecEdit", row("Name", "丙"));
        two.getTables().getItem(0).getRows().add(two.getTables().getItem(0).newRow());
        assertThrows(IllegalArgumentException.class,
                () -> run(String.format(edit, "OneRow"), post(PageStyle.Update, map("Id", id), two)));

        // Merge also gets Id inside the row values, next to the key map.
        assertEquals(id, key(update(String.format(edit, "Merge"), "WrecEdit", map("Id", id), row("Id", id, "Name", "丁"))).getSingleValue());
        assertEquals("丁", scalar("SELECT NAME FROM " + people + " WHERE ID = " + id));

        long before = count("SELECT COUNT(*) FROM " + people);
        // DelIns deletes the old row and inserts a new one, so the auto-increment gives a
        // different key while the row count stays the same.
        String newId = key(update(String.format(edit, "DelIns"), "WrecEdit", map("Id", id), row("Name", "戊", "Age", "5"))).getSingleValue();
        assertNotEquals(id, newId);
        assertEquals(0, count("SELECT COUNT(*) FROM " + people + " WHERE ID = " + id));
        assertEquals("戊", scalar("SELECT NAME FROM " + people + " WHERE ID = " + newId));
        assertEquals(before, count("SELECT COUNT(*) FROM " + people));

        // Loads the stored procedure script before the keyed schema is used, since the key is
        // generated rather than auto-incremented.
        runScript("/sql/mysql-sp_get_uni_id.sql");
        String t = table("K");
        TABLES.add(t);
        // ID has no AUTO_INCREMENT, so the inserted key must come from the generator enabled by
        // AutoUpdateKey.
        exec("CREATE TABLE " + t + " (ID INT PRIMARY KEY, NAME VARCHAR(20))");
        // The returned file name is unused because keyed names the schema file directly.
        scheme(t, "WrecKeyed", "", field("DataType='Int' IsKey='true' IsEmpty='false'", "ID", "Id", "Hidden", ""),
                field("DataType='String'", "NAME", "Name", "Text", ""));
        String keyed = "<dn:SingleDbSource><dn:Resolver><dn:DataXmlResolver DataXml='WrecKeyed.xml' AutoUpdateKey='true'/>"
                + "</dn:Resolver></dn:SingleDbSource>";
        String k1 = key(insert(keyed, "WrecKeyed", row("Name", "a"))).getSingleValue();
        String k2 = key(insert(keyed, "WrecKeyed", row("Name", "b"))).getSingleValue();
        // Two inserts in a row receive consecutive generated keys, and the returned key finds the
        // stored row.
        assertEquals(Integer.parseInt(k1) + 1, Integer.parseInt(k2));
        assertEquals("b", scalar("SELECT NAME FROM " + t + " WHERE ID = " + k2));
    }
}
