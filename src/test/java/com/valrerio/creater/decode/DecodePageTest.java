/*
 * Runs the WdecEmp data XML through the List, Detail and Update page styles and checks the _Name
 * columns produced by decoders and the option tables filled for each page. SOURCE binds a
 * single-database source to WdecEmp.xml, and run builds the request for a style and query and
 * returns the resulting DataSet. The three employee rows come back ordered by ID, so each expected
 * column lists them in insert order.
 */
package com.valrerio.creater.decode;

import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.CodeTablePlugInFactory;
import com.valrerio.creater.metadata.PageStyle;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Map;

import static com.valrerio.creater.PageSupport.*;
import static com.valrerio.creater.decode.WdecSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** 列表页与详细页中，表结构字段的 CodeTable / EasySearch 解码出名称列，编辑页填充选项列表 */
class DecodePageTest {
    /**
     * A page size of 10 exceeds the three WDEC_EMP rows, so page 0 holds all of them.
     */
    private static final String SOURCE = "<dn:SingleDbSource PageSize='10' OrderBy='ORDER BY ID'>"
            + "<dn:Resolver><dn:DataXmlResolver DataXml='WdecEmp.xml'/></dn:Resolver></dn:SingleDbSource>";

    @BeforeAll
    static void start() {
        WdecSupport.start();
    }

    @AfterAll
    static void end() {
        drop();
    }

    private static DataSet run(PageStyle style, Map<String, String> query) {
        return dataSet(SOURCE, get(style, "WdecEmp", query));
    }

    @Test
    void listPageDecodesCodeTableAndEasySearchFields() {
        DataSet data = run(PageStyle.List, Map.of("Page", "0"));
        // 张三的编码都在范围内；李四的级别 9、部门 7 不存在，按原值显示，状态 C 已删除；王五没有值
        assertEquals(List.of("男", "女", ""), column(data, "WdecEmp", "Sex_Name"));
        assertEquals(List.of("初级", "9", ""), column(data, "WdecEmp", "Level_Name"));
        assertEquals(List.of("A:启用", "C", ""), column(data, "WdecEmp", "Status_Name"));
        assertEquals(List.of("技术部", "7", ""), column(data, "WdecEmp", "Dept_Name"));
        // Grade decodes through the inline WdecInlineGrade table, which has no NameExpression, so
        // B and A show bare names.
        assertEquals(List.of("停用", "启用", ""), column(data, "WdecEmp", "Grade_Name"));
        // 列表页只填充查询条件中的选项列表
        assertEquals(List.of("F:女", "M:男"), options(data, "WdecSex"));
        assertEquals(List.of("3:高级", "2:中级", "1:初级"), options(data, "CD_WDEC_LEVEL"));
        assertNull(data.getTables().getItem("WdecStatus"));
    }

    @Test
    void detailDecodesAndUpdatePageFillsOptionLists() {
        DataSet detail = run(PageStyle.Detail, Map.of("Id", "1"));
        assertEquals(List.of("男"), column(detail, "WdecEmp", "Sex_Name"));
        assertEquals(List.of("技术部"), column(detail, "WdecEmp", "Dept_Name"));
        // Detail pages decode names but fill no option lists.
        assertNull(detail.getTables().getItem("WdecSex"));

        DataSet data = run(PageStyle.Update, Map.of("Id", "1"));
        assertEquals(List.of("A:启用"), column(data, "WdecEmp", "Status_Name"));
        // 编辑页填充字段用到的所有代码表（含内嵌的），引用不存在的代码表的字段不填充
        assertEquals(List.of("F:女", "M:男"), options(data, "WdecSex"));
        assertEquals(List.of("B:B:停用", "A:A:启用"), options(data, "WdecStatus"));
        assertEquals(List.of("B:停用", "A:启用"), options(data, "WdecInlineGrade"));
        assertEquals(List.of("3:高级", "2:中级", "1:初级"), options(data, "CD_WDEC_LEVEL"));
        // The Bad field references WdecNoSuch, so no option table with that name is added.
        assertNull(data.getTables().getItem("WdecNoSuch"));
    }

    @Test
    void fieldErrorsAndInlineCodeTables() {
        DataSet data = run(PageStyle.List, Map.of("Page", "0"));
        // 字段引用的代码表不存在：不抛出，错误写入 _Error 列，名称列显示原值
        List<String> errors = column(data, "WdecEmp", "Bad_Error");
        // The error names the missing registration name; Bad_Name falls back to the raw value x,
        // and a field that decoded normally gets an empty _Error.
        assertTrue(errors.get(0).contains("WdecNoSuch"), errors.get(0));
        assertEquals("x", column(data, "WdecEmp", "Bad_Name").get(0));
        assertEquals("", column(data, "WdecEmp", "Sex_Error").get(0));

        // 字段中内嵌的代码表配置在第一次使用时加入代码表工厂的缓存，之后按注册名即可创建
        CodeTable inline = PlugInFactoryManager.createInstance(CodeTablePlugInFactory.NAME, "WdecInlineGrade");
        assertEquals("启用", inline.decode("A", DbContextUtil.createDefault()).getName());
    }
}
