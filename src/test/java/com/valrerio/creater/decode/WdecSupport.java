/*
 * Builds the shared fixtures for the decoding and EasySearch tests in a fixed order. start writes
 * the code data, code table and EasySearch XML and the data-structure files, then starts the
 * framework, and only then drops, recreates and fills the tables. drop removes the tables listed
 * in TABLES. items and options turn search results and filled option tables into value:name
 * strings for assertions.
 */
package com.valrerio.creater.decode;

import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.decoder.IDecoderItem;

import java.util.ArrayList;
import java.util.List;

import static com.valrerio.creater.PageSupport.*;

/**
 * 解码与 EasySearch 测试的公用夹具：Decoder 目录中的代码表、代码数据和 EasySearch 配置，Data 目录中的表结构，
 * MariaDB 上的表（名称都以 WDEC 开头，标准代码表为 CD_WDEC_LEVEL）
 */
final class WdecSupport {
    /**
     * These are the tables that start creates; drops turns each one into DROP TABLE IF EXISTS,
     * used both before creating them and after the tests.
     */
    private static final String[] TABLES = {"WDEC_STATUS", "CD_WDEC_LEVEL", "WDEC_DEPT", "WDEC_PERSON", "WDEC_EMP",
            "WDEC_REGION", "WDEC_SHOP"};

    private WdecSupport() {
    }

    /** 写出 xml 目录中的文件，启动框架（Decoder 目录在启动时读取），再建表并写入数据 */
    static void start() {
        // xml, codeData, SEX_ROWS and NS come from the static import of PageSupport.
        TestApplication.write(xml("Decoder/WdecCodeData.xml"), codeData("WdecSex", SEX_ROWS));
        // WdecStatus builds each name from the code and name as value:name, while WdecStatusPlain
        // reads the same table with its plain names. WdecDeptBadField points NameField at a field
        // that WdecDept.xml does not define.
        TestApplication.write(xml("Decoder/WdecCodeTable.xml"), NS
                + "<dn:StandardCodeTable RegName='WdecStatus' TableName='WDEC_STATUS'"
                + " NameExpression=\"${row.getItem('@Value')}:${row.getItem('@Name')}\"/>"
                + "<dn:StandardCodeTable RegName='WdecStatusPlain' TableName='WDEC_STATUS'/>"
                + "<dn:SqlCodeTable RegName='WdecSqlDept' Context='mysql'>"
                + "<dn:Sql>SELECT DEPT_ID AS Value, DEPT_NAME AS Name FROM WDEC_DEPT</dn:Sql></dn:SqlCodeTable>"
                + "<dn:DataXmlCodeTable RegName='WdecDept' DataXml='WdecDept.xml'/>"
                + "<dn:DataXmlCodeTable RegName='WdecDeptBadField' DataXml='WdecDept.xml' NameField='NoSuch'/>"
                + "</dn:DataNew>");
        // Every person search reads WdecPerson.xml ordered by ID and differs only in its
        // SearchMethod and extra attributes. WdecPersonTop1 pairs TopCount 1 with a method name
        // that is not recognized, and WdecPersonBadPy names a Py field that does not exist.
        TestApplication.write(xml("Decoder/WdecEasySearch.xml"), NS
                + person("WdecPersonClassic", "PyField='Py'", "Classic")
                + person("WdecPersonPY", "", "ClassicPY")
                + person("WdecPersonSimple", "", "Simple")
                + person("WdecPersonLike", "", "Like")
                + person("WdecPersonEquals", "", "Equals")
                + person("WdecPersonNumber", "", "NumberEquals")
                + person("WdecPersonTop1", "TopCount='1'", "NoSuchMethod")
                + person("WdecPersonBadPy", "PyField='NoSuch'", "Classic")
                + "<dn:CreaterCodeTableEasySearch RegName='WdecLevelSearch' TableName='CD_WDEC_LEVEL'/>"
                + "<dn:CreaterEasySearch RegName='WdecDeptSearch' DataXml='WdecDept.xml'/>"
                + "<dn:CreaterEasySearch RegName='WdecShopSearch' DataXml='WdecShop.xml' OrderBy='ID'/>"
                + "<dn:CreaterEasySearch RegName='WdecRegionSearch' DataXml='WdecRegion.xml'/>"
                + "</dn:DataNew>");
        // The fifth argument carries extra elements, such as the Tree definition used for
        // WdecRegion; it is empty here.
        writeDataXml("WdecDept.xml", "WDEC_DEPT", "WdecDept", "部门", "",
                field("Int", "IsKey='true'", "DEPT_ID", "Id", "编号", "", "Hidden", 10),
                field("String", "", "DEPT_NAME", "Name", "名称", "", "Text", 20));
        writeDataXml("WdecPerson.xml", "WDEC_PERSON", "WdecPerson", "人员", "",
                field("Int", "IsKey='true'", "ID", "Id", "编号", "", "Hidden", 10),
                field("String", "", "NAME", "Name", "姓名", "", "Text", 20),
                field("String", "", "PY", "Py", "拼音", "", "Text", 30));
        // Each emp field uses a different kind of decoder: fixed code data (Sex), a standard code
        // table named by its table (Level), WdecStatus with its expression, an EasySearch (Dept),
        // a code table defined inline inside the field (Grade), and an unknown registration name
        // (Bad).
        writeDataXml("WdecEmp.xml", "WDEC_EMP", "WdecEmp", "员工", "",
                field("Int", "IsKey='true' IsAutoInc='true'", "ID", "Id", "编号", "", "Hidden", 10)
                + field("String", "", "NAME", "Name", "姓名", "", "Text", 20)
                + field("String", "", "SEX", "Sex", "性别", "<dn:CodeTable RegName='WdecSex'/>"
                + "<dn:SearchStrategy Search='True' Control='Combo'/>", "Combo", 30)
                + field("String", "", "LVL", "Level", "级别", "<dn:CodeTable RegName='CD_WDEC_LEVEL'/>"
                + "<dn:SearchStrategy Search='True' Control='Combo'/>", "Combo", 40)
                + field("String", "", "STATUS", "Status", "状态", "<dn:CodeTable RegName='WdecStatus'/>", "Radio", 50)
                + field("Int", "", "DEPT", "Dept", "部门", "<dn:EasySearch RegName='WdecDeptSearch'/>", "EasySearch", 60)
                + field("String", "", "GRADE", "Grade", "等级", "<dn:CodeTable RegName='WdecInlineGrade'><dn:InternalLoadPlugin>"
                + "<dn:StandardCodeTable RegName='WdecInlineGrade' TableName='WDEC_STATUS'/>"
                + "</dn:InternalLoadPlugin></dn:CodeTable>", "Combo", 70)
                + field("String", "", "BAD", "Bad", "坏代码表", "<dn:CodeTable RegName='WdecNoSuch'/>", "Combo", 80));
        // 树形的地区表（树根是“华东”这一支），门店按地区与它组合；订单的两个门店字段一个按层次限定、一个不限，都在默认库上
        writeDataXml("WdecRegion.xml", "WDEC_REGION", "WdecRegion", "地区",
                "<dn:Tree IdField='Id' ParentIdField='ParentId' NameField='Name' LeafField='IsLeaf' LayerField='Layer' RootId='2'/>",
                field("Int", "IsKey='true'", "ID", "Id", "编号", "", "Hidden", 10),
                field("Int", "", "PARENT_ID", "ParentId", "上级", "", "Text", 20),
                field("String", "", "NAME", "Name", "名称", "", "Text", 30),
                field("Int", "", "IS_LEAF", "IsLeaf", "叶子", "", "Text", 40),
                field("String", "", "LAYER", "Layer", "层次", "", "Text", 50));
        writeDataXml("WdecShop.xml", "WDEC_SHOP", "WdecShop", "门店", "",
                field("Int", "IsKey='true'", "ID", "Id", "编号", "", "Hidden", 10),
                field("String", "", "NAME", "Name", "名称", "", "Text", 20),
                field("Int", "", "REGION", "Region", "地区", "", "Text", 30));
        // %s takes a search strategy. Shop gets ByLayer on the region's Layer field, while AllShop
        // and the Amount unit code get none. Shop rows join region rows through Region = Id.
        String combine = "<dn:CombineSearch RegName='WdecShopSearch'><dn:JoinData><dn:JoinDecoder>"
                + "<dn:EasySearch RegName='WdecRegionSearch'/></dn:JoinDecoder><dn:AllDataCondition SupportAll='true'>%s"
                + "</dn:AllDataCondition><dn:Relation><dn:RelationField MainField='Region' JoinField='Id'/></dn:Relation>"
                + "</dn:JoinData></dn:CombineSearch>";
        writeDataXml("WdecOrder.xml", "WDEC_ORDER", "WdecOrder", "订单", "",
                field("Int", "", "SHOP", "Shop", "门店", String.format(combine,
                        "<dn:SearchStrategy><dn:ByLayer LayerField='Layer'/></dn:SearchStrategy>"), "EasySearch", 10),
                field("Int", "", "ALL_SHOP", "AllShop", "门店", String.format(combine, ""), "EasySearch", 20),
                field("Decimal", "", "AMOUNT", "Amount", "金额", "<dn:NumericalUnitConfig BindField='Shop'><dn:UnitCode>"
                        + String.format(combine, "") + "</dn:UnitCode></dn:NumericalUnitConfig>", "NumericalUnit", 30));
        // The config files must be written before this call, and the SQL below runs after it.
        TestApplication.start("Develop");
        // Dropping first means a run that stopped early last time still starts from empty tables.
        exec(drops());
        // In CD_WDEC_LEVEL, CODE_SORT runs opposite to the codes, so sort order shows in the
        // results, and row 4 is marked deleted; in WDEC_STATUS, row C is deleted. The WDEC_EMP
        // rows hold decodable codes, codes with no row (LVL 9, DEPT 7), the deleted status C, and
        // nulls. In WDEC_REGION, 上海 and 杭州 sit under 华东 (ID 2) and 北京 under 华北, so shops 1 and 3
        // are in the 华东 branch and shop 2 is not.
        exec("CREATE TABLE WDEC_STATUS (CODE_VALUE VARCHAR(10) PRIMARY KEY, CODE_NAME VARCHAR(20), CODE_PY VARCHAR(20),"
                        + " CODE_SORT INT, CODE_DEL INT)",
                "INSERT INTO WDEC_STATUS VALUES ('A','启用','QY',2,0),('B','停用','TY',1,0),('C','作废','ZF',3,1)",
                "CREATE TABLE CD_WDEC_LEVEL (CODE_VALUE VARCHAR(10) PRIMARY KEY, CODE_NAME VARCHAR(20), CODE_PY VARCHAR(20),"
                        + " CODE_SORT INT, CODE_DEL INT)",
                "INSERT INTO CD_WDEC_LEVEL VALUES ('1','初级','CJ',3,NULL),('2','中级','ZJ',2,NULL),('3','高级','GJ',1,NULL),"
                        + "('4','特级','TJ',4,1)",
                "CREATE TABLE WDEC_DEPT (DEPT_ID INT PRIMARY KEY, DEPT_NAME VARCHAR(20))",
                "INSERT INTO WDEC_DEPT VALUES (1,'财务部'),(2,'技术部'),(3,'市场部')",
                // 姓名用 GBK 排序规则：ClassicPY 按拼音首字母的汉字区间比较
                "CREATE TABLE WDEC_PERSON (ID INT PRIMARY KEY, NAME VARCHAR(20) CHARACTER SET gbk COLLATE gbk_chinese_ci,"
                        + " PY VARCHAR(10))",
                "INSERT INTO WDEC_PERSON VALUES (1,'张三','ZS'),(2,'张三丰','ZSF'),(3,'李四','LS'),(5,'李四','LS'),"
                        + "(12,'赵十二','ZSE')",
                "CREATE TABLE WDEC_EMP (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(20), SEX VARCHAR(2), LVL VARCHAR(10),"
                        + " STATUS VARCHAR(10), DEPT INT, GRADE VARCHAR(10), BAD VARCHAR(10))",
                "INSERT INTO WDEC_EMP (NAME, SEX, LVL, STATUS, DEPT, GRADE, BAD) VALUES"
                        + " ('张三','M','1','A',2,'B','x'),('李四','F','9','C',7,'A',NULL),('王五',NULL,NULL,NULL,NULL,NULL,NULL)",
                "CREATE TABLE WDEC_REGION (ID INT PRIMARY KEY, PARENT_ID INT, NAME VARCHAR(20), IS_LEAF INT, LAYER VARCHAR(10))",
                "INSERT INTO WDEC_REGION VALUES (1,-1,'华北',0,'01'),(2,-1,'华东',0,'02'),(3,2,'上海',1,'0201'),(4,2,'杭州',1,'0202'),"
                        + "(5,1,'北京',1,'0101')",
                "CREATE TABLE WDEC_SHOP (ID INT PRIMARY KEY, NAME VARCHAR(20), REGION INT)",
                "INSERT INTO WDEC_SHOP VALUES (1,'一店',3),(2,'二店',5),(3,'三店',4)");
    }

    static void drop() {
        exec(drops());
    }

    private static String[] drops() {
        String[] sqls = new String[TABLES.length];
        for (int i = 0; i < TABLES.length; i++) {
            sqls[i] = "DROP TABLE IF EXISTS " + TABLES[i];
        }
        return sqls;
    }

    private static String person(String regName, String attrs, String method) {
        // attrs is spliced into the start tag as raw attribute text, so it must be empty or
        // well-formed attributes.
        return "<dn:CreaterEasySearch RegName='" + regName + "' DataXml='WdecPerson.xml' OrderBy='ID' " + attrs + ">"
                + "<dn:SearchMethod>" + method + "</dn:SearchMethod></dn:CreaterEasySearch>";
    }

    private static String field(String type, String attrs, String name, String nick, String display, String inner,
                                String control, int order) {
        // attrs and inner go in unescaped, attrs as extra attributes of Field and inner as child
        // elements before Control; every field is shown in list, detail and update.
        return "<dn:Field DataType='" + type + "' " + attrs + "><dn:FieldName>" + name + "</dn:FieldName><dn:NickName>"
                + nick + "</dn:NickName><dn:DisplayName>" + display + "</dn:DisplayName>" + inner
                + "<dn:Control Control='" + control + "' Order='" + order + "' DefaultShow='List Detail Update'/></dn:Field>";
    }

    /** 解码项的“值:名称”列表 */
    static List<String> items(Iterable<? extends IDecoderItem> items) {
        // A null input gives an empty list, so a search that returns null compares equal to
        // List.of().
        List<String> result = new ArrayList<>();
        if (items != null) {
            for (IDecoderItem item : items) {
                result.add(item.getValue() + ":" + item.getName());
            }
        }
        return result;
    }

    /** 填充出的选项列表（以注册名为表名）中各行的“@Value:@Name” */
    static List<String> options(DataSet data, String table) {
        // Both columns are read from the same table in row order, so index i pairs a value with
        // its name, and the values list is reused to hold the joined strings.
        List<String> values = column(data, table, "@Value");
        List<String> names = column(data, table, "@Name");
        for (int i = 0; i < values.size(); i++) {
            values.set(i, values.get(i) + ":" + names.get(i));
        }
        return values;
    }
}
