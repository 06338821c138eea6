/*
 * Checks the SQL-driven sources and the whole-table source against a five-row WLIST_ITEMS table.
 * SqlSource runs each dn:Sql into its own named table and adds an ActionResult row. SqlListSource
 * pages over an SQL statement, using a scheme embedded as escaped XML. SqlSelectSource evaluates
 * its SQL against a data row and a context map. SimpleResolverSource reads all matching rows
 * without paging. Setup writes the same scheme to Data/WlistItems.xml, so resolvers that name that
 * file and the embedded scheme describe one table.
 */
package com.valrerio.creater.list;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.ActionResult;
import com.valrerio.creater.data.ActionResultData;
import com.valrerio.creater.data.CountInfo;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.action.IBatchActionDataSource;
import com.valrerio.creater.sys.ICallerInfo;
import com.valrerio.creater.sys.NormalInputData;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.valrerio.creater.PageSupport.*;
import static com.valrerio.creater.list.WlistSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** SQL 数据源（SqlSource、SqlListSource、SqlSelectSource）与整表数据源（SimpleResolverSource） */
class SqlSourceTest {
    static final String TABLE = "WLIST_ITEMS";
    static final String ALIAS = "WlistItems";
    /** 表结构：SQL 列表的结构内容与 Data 目录中的文件相同 */
    static final String SCHEME = dataXml(TABLE, ALIAS, "物品", "",
            "<dn:Field DataType='Int' IsKey='true' IsAutoInc='true'><dn:FieldName>ID</dn:FieldName><dn:NickName>Id</dn:NickName>"
            + "<dn:DisplayName>编号</dn:DisplayName><dn:Control Control='Hidden' Order='10' DefaultShow='List Detail'/></dn:Field>",
            "<dn:Field DataType='String'><dn:FieldName>NAME</dn:FieldName><dn:NickName>Name</dn:NickName>"
            + "<dn:DisplayName>名称</dn:DisplayName><dn:Control Control='Text' Order='20' DefaultShow='List Detail'/></dn:Field>",
            "<dn:Field DataType='String'><dn:FieldName>SEX</dn:FieldName><dn:NickName>Sex</dn:NickName><dn:DisplayName>性别</dn:DisplayName>"
            + "<dn:CodeTable RegName='WlistSex'/><dn:Control Control='Combo' Order='30' DefaultShow='List Detail'/></dn:Field>",
            "<dn:Field DataType='Int'><dn:FieldName>QTY</dn:FieldName><dn:NickName>Qty</dn:NickName>"
            + "<dn:DisplayName>数量</dn:DisplayName><dn:Control Control='Text' Order='40' DefaultShow='List Detail'/></dn:Field>");

    @BeforeAll
    static void start() {
        WlistSupport.start();
        // The file goes under Data, where DataXml='WlistItems.xml' is resolved.
        TestApplication.write(xml("Data/WlistItems.xml"), SCHEME);
        // M rows are pen (1), cup (5) and hat (0); F rows are ink (3) and box (7). Every expected
        // result below follows from these quantities.
        exec("DROP TABLE IF EXISTS " + TABLE,
                "CREATE TABLE " + TABLE + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(50), SEX VARCHAR(2), QTY INT)",
                "INSERT INTO " + TABLE + " (NAME, SEX, QTY) VALUES ('pen','M',1),('ink','F',3),('cup','M',5),('box','F',7),('hat','M',0)");
    }

    @AfterAll
    static void drop() {
        exec("DROP TABLE IF EXISTS " + TABLE);
    }

    @Test
    void sqlSourceFillsOneTablePerSql() {
        // Collects each DataSet the source hands to its caller. The test later expects exactly
        // one, the returned DataSet itself.
        List<DataSet> given = new ArrayList<>();
        NormalInputData input = WlistSupport.list();
        input.setCallerInfo(new ICallerInfo() {
            @Override
            public void addInfo(DataSet info) {
                given.add(info);
            }

            @Override
            public void addInfo(StringBuilder data) {
            }
        });
        // NeedParse makes ${1 + 1} evaluate to 2, so QTY > 2 matches ink, cup and box, giving a
        // count of 3. &gt; is the XML escape for >. UseCallerInfo makes the source pass its result
        // to the caller.
        DataSet data = dataSet("<dn:SqlSource Context='mysql' UseCallerInfo='true'>"
                + "<dn:Sql TableName='Men'>SELECT NAME FROM " + TABLE + " WHERE SEX = 'M' ORDER BY ID</dn:Sql>"
                + "<dn:Sql TableName='Many' NeedParse='true'>SELECT COUNT(*) AS N FROM " + TABLE + " WHERE QTY &gt; ${1 + 1}</dn:Sql>"
                + "<dn:SuccessMessage>完成</dn:SuccessMessage></dn:SqlSource>", input);

        // Men in ID order: pen, cup, hat.
        assertEquals(List.of("pen", "cup", "hat"), column(data, "Men", "NAME"));
        assertEquals(List.of("3"), column(data, "Many", "N"));
        // The ActionResult table keeps the result object, and the message comes from
        // SuccessMessage.
        ActionResultData result = objects(data, "ActionResult", ActionResultData.class).get(0);
        assertEquals(ActionResult.Success, result.getResult());
        assertEquals("完成", result.getMessage());
        assertEquals(List.of(data), given);
    }

    @Test
    void sqlSourceRules() {
        // 不用调用者信息时 caller 可以为空；没有成功信息时为空串
        NormalInputData input = NormalInputData.list();
        // Without UseCallerInfo an input with no caller info works. All receives all five rows,
        // and with no SuccessMessage the message is an empty string.
        DataSet data = dataSet("<dn:SqlSource><dn:Sql TableName='All'>SELECT ID FROM " + TABLE + "</dn:Sql></dn:SqlSource>", input);
        assertEquals(5, data.getTables().getItem("All").getRows().size());
        assertEquals("", objects(data, "ActionResult", ActionResultData.class).get(0).getMessage());
        // 每条 SQL 要有表名
        IConfigCreator<?> noTable = config("<dn:SqlSource><dn:Sql>SELECT 1</dn:Sql></dn:SqlSource>");
        // Parsing accepts a dn:Sql without TableName, but creating the object throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> noTable.createObject(input));
    }

    private static String sqlList(String sql, String attrs) {
        // & is replaced first so the entities added by the later replacements are not escaped
        // again. The escaped scheme is text inside dn:Content.
        String content = SCHEME.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&apos;");
        return "<dn:SqlListSource " + attrs + "><dn:Resolver><dn:SqlTableResolver><dn:Sql>" + sql + "</dn:Sql>"
                + "<dn:Scheme><dn:ContentDataXmlEx><dn:Content>" + content + "</dn:Content></dn:ContentDataXmlEx></dn:Scheme>"
                + "</dn:SqlTableResolver></dn:Resolver></dn:SqlListSource>";
    }

    @Test
    void sqlListSourcePagesOverTheSql() {
        // QTY > 0 drops hat, leaving pen, ink, cup and box. Page 1 at two rows per page returns
        // cup and box, so page numbers start at 0. That gives 4 rows over 2 pages.
        String xml = sqlList("SELECT ID, NAME, SEX, QTY FROM " + TABLE + " WHERE QTY &gt; 0", "PageSize='2' OrderBy='ORDER BY ID'");
        DataSet data = dataSet(xml, WlistSupport.list("Page", "1"));
        assertEquals(List.of("cup", "box"), column(data, ALIAS, "Name"));
        // Sex_Name is decoded because the embedded scheme declares the WlistSex code table.
        assertEquals(List.of("男", "女"), column(data, ALIAS, "Sex_Name"));
        CountInfo count = objects(data, "Count", CountInfo.class).get(0);
        assertEquals(4, count.getTotalCount());
        assertEquals(2, count.getTotalPage());

        // SQL 列表只读，主 Resolver 必须是 SqlTableResolver
        Exception e = assertThrows(Exception.class, () -> source("<dn:SqlListSource PageSize='2'><dn:Resolver>"
                + "<dn:DataXmlResolver DataXml='WlistItems.xml'/></dn:Resolver></dn:SqlListSource>", WlistSupport.list()));
        // A SqlListSource whose main resolver is a DataXmlResolver fails, and the message must
        // name SqlTableResolver.
        assertTrue(e.getMessage().contains("SqlTableResolver"), e.getMessage());
    }

    @Test
    @SuppressWarnings("unchecked")
    void sqlSelectSourceRunsWithRowAndContextValues() {
        // The SQL reads Sex from the row through row.getValue and minQty from the context map
        // passed to createObject.
        IConfigCreator<IBatchActionDataSource> config = (IConfigCreator<IBatchActionDataSource>) ObjectUtil.readXmlFromFactory(
                "<dn:SqlSelectSource Context='mysql'><dn:Sql TableName='Picked' NeedParse='true'>SELECT NAME FROM " + TABLE
                        + " WHERE SEX = '${row.getValue(\"Sex\")}' AND QTY &gt;= ${minQty} ORDER BY ID</dn:Sql></dn:SqlSelectSource>",
                "__dn_xml_source_factory");
        // The row is created from the table, so it has the Sex column, and it is set to M.
        DataTable table = new DataTable("Row");
        table.getColumns().add("Sex");
        DataRow row = table.newRow();
        row.setItem("Sex", "M");
        table.getRows().add(row);

        // Sex M with QTY >= 1 gives pen (1) and cup (5); hat (0) falls out.
        DataSet data = config.createObject(row, table, Map.of("minQty", 1)).select();
        assertEquals(List.of("pen", "cup"), column(data, "Picked", "NAME"));
    }

    @Test
    void simpleResolverSourceReadsTheWholeTable() {
        NormalInputData input = WlistSupport.list();
        // FilterSql keeps the F rows, and QTY DESC orders them box (7), then ink (3). The
        // DataXmlResolver metadata supplies the decoded Sex_Name.
        DataSet women = dataSet("<dn:SimpleResolverSource OrderBy='ORDER BY QTY DESC'><dn:FilterSql>SEX = 'F'</dn:FilterSql>"
                + "<dn:Resolver><dn:DataXmlResolver DataXml='WlistItems.xml'/></dn:Resolver></dn:SimpleResolverSource>", input);
        assertEquals(List.of("box", "ink"), column(women, ALIAS, "Name"));
        assertEquals(List.of("女", "女"), column(women, ALIAS, "Sex_Name"));

        // 不分页：没有过滤时是整个表；不是元数据 Resolver 时不解码
        DataSet all = dataSet("<dn:SimpleResolverSource><dn:Resolver><dn:TableNameResolver TableName='" + TABLE
                + "' KeyFields='ID'/></dn:Resolver></dn:SimpleResolverSource>", input);
        // With a TableNameResolver the table is named by the physical table name and holds all
        // five rows with no filter. No Sex_Name column is added.
        DataTable table = all.getTables().getItem(TABLE);
        assertEquals(5, table.getRows().size());
        assertNull(table.getColumns().getItem("Sex_Name"));
    }
}
