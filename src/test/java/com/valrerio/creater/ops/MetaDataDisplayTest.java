/*
 * Tests how a page's metadata changes what a list returns and how each field is rendered. The
 * metadata override decodes and renames Status, removes OrgId and adds a computed Double field.
 * The tests also render values through display configs built from inline XML, copy per-page
 * control settings, read virtual and multiple metadata, and check metadata that should be rejected
 * or ignored. Setup writes two data XML files, then creates and fills the table that every test
 * reads. Teardown drops the table.
 */
package com.valrerio.creater.ops;

import com.valrerio.creater.PageSupport;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DisplayUtil;
import com.valrerio.creater.data.IDisplay;
import com.valrerio.creater.data.impl.ControlConfigItem;
import com.valrerio.creater.metadata.ControlType;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.metadata.MetaDataTableScheme;
import com.valrerio.creater.metadata.MetaDataUtil;
import com.valrerio.creater.metadata.MultipleNormalMetaData;
import com.valrerio.creater.metadata.NormalTableData;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.NormalInputData;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 字段显示与装饰显示、按页的字段元数据（IMetaData 及其覆盖） */
class MetaDataDisplayTest {
    /**
     * Table name used by setup, by the ID lookups in the tests and by teardown.
     */
    private static final String TABLE = "WOPS_SHOW_ITEM";
    /**
     * Show list passed to WopsSupport.field for every field except ID, which is given only "List
     * Detail".
     */
    private static final String SHOW = "List Detail Insert Update";

    @BeforeAll
    static void start() {
        WopsSupport.start();
        // Only Amount and Phone get explicit list displays. Amount's "#,##0.00" format turns 10.5
        // into "10.50". Phone chains a middle mask (3 leading and 4 trailing characters kept) and
        // a "Tel:" prefix, so 13812345678 becomes "Tel:138****5678". The other fields fall back to
        // defaults based on their data type.
        String fields = WopsSupport.field("Int", "ID", "Id", "编号", "Hidden", 10, "List Detail", " IsKey='true' IsAutoInc='true'", "")
                + WopsSupport.field("String", "NAME", "Name", "名称", "Text", 20, SHOW, "", "")
                + WopsSupport.field("Int", "STATUS", "Status", "状态", "Text", 30, SHOW, "", "")
                + WopsSupport.field("Decimal", "AMOUNT", "Amount", "金额", "Text", 40, SHOW, "",
                "<dn:ListDetail><dn:ListDisplay><dn:DoubleDisplay Format='#,##0.00' DivideMode='None'/></dn:ListDisplay></dn:ListDetail>")
                + WopsSupport.field("Int", "ORG_ID", "OrgId", "部门", "Text", 50, SHOW, "", "")
                + WopsSupport.field("Date", "CREATE_DATE", "CreateDate", "日期", "Date", 60, SHOW, "", "")
                + WopsSupport.field("String", "PHONE", "Phone", "电话", "Text", 70, SHOW, "",
                "<dn:ListDetail><dn:ListDisplay><dn:LinkDisplay><dn:MaskDisplay DisplayMode='Middle' HeadLength='3' EndLength='4'/>"
                        + "<dn:AppendPrefixAndSuffixDisplay><dn:Prefix>Tel:</dn:Prefix></dn:AppendPrefixAndSuffixDisplay>"
                        + "</dn:LinkDisplay></dn:ListDisplay></dn:ListDetail>");
        // Registers the table under the name WopsItem, the key used by getTableScheme and
        // getTables().getItem() throughout.
        PageSupport.writeDataXml("WopsShowItem.xml", TABLE, "WopsItem", "WopsItem", "", fields);
        // The extra DDL adds the two columns that the ITEM_FIELDS defaults do not have.
        WopsSupport.createItems(TABLE, ", CREATE_DATE DATE, PHONE VARCHAR(20)");
        // Every row gets the same date and phone, so the display assertions hold whichever row
        // they use.
        PageSupport.exec("UPDATE " + TABLE + " SET CREATE_DATE = '2024-01-05', PHONE = '13812345678'");
        // 开关配置了自己的对错值的复选框字段（只读元数据，不查表）
        PageSupport.writeDataXml("WopsShowCheck.xml", TABLE, "WopsCheck", "WopsCheck", "", WopsSupport.field("String", "DONE", "Done", "完成",
                "CheckBox", 10, SHOW, "", "<dn:SwitchConfig CheckValue='Y' UnCheckValue='N'/>"));
    }

    @AfterAll
    static void drop() {
        // IF EXISTS keeps teardown from failing when setup stopped before creating the table.
        PageSupport.exec("DROP TABLE IF EXISTS " + TABLE);
    }

    /**
     * Ordering by ID keeps row 0 as the first inserted row. Page size 20 covers all rows.
     * UseMetaData lets setMetaData change the returned columns.
     */
    private static final String PAGE = "<dn:SingleDbSource PageSize='20' OrderBy='ORDER BY ID' UseMetaData='true'><dn:Resolver>"
            + "<dn:DataXmlResolver DataXml='WopsShowItem.xml'/></dn:Resolver></dn:SingleDbSource>";

    /** 本页的元数据：状态用代码表解码并改名，去掉部门，加一个计算字段 */
    private static final String META = "<dn:SingleXmlMetaData DataXml='WopsShowItem.xml'>"
            + "<dn:Override><dn:Field NickName='Status'><dn:DisplayName>当前状态</dn:DisplayName>"
            + "<dn:CodeTable RegName='WopsStatus'/><dn:ListDetail><dn:ListDisplay><dn:DecoderDisplay/></dn:ListDisplay></dn:ListDetail>"
            + "</dn:Field></dn:Override>"
            + "<dn:Except><dn:DelField NickName='OrgId'/></dn:Except>"
            + "<dn:Add><dn:AddField NickName='Double' FieldName='DOUBLE' DataType='Decimal' Control='Text' Order='80' Kind='Calc'>"
            + "<dn:DisplayName>双倍</dn:DisplayName><dn:CalculateExpression ExecuteType='Juel'>"
            + "<dn:Content>${row.getValue('Amount') + row.getValue('Amount')}</dn:Content></dn:CalculateExpression></dn:AddField></dn:Add>"
            + "</dn:SingleXmlMetaData>";

    /**
     * The input goes into createObject, so the metadata is built for the input's page style. The
     * last test relies on this when it uses list metadata on a detail page.
     */
    private static IMetaData metaData(String xml, NormalInputData input) {
        return (IMetaData) ((IConfigCreator<?>) ObjectUtil.readXmlFromFactory(xml, "_datanew_xml_metadata")).createObject(input);
    }

    @Test
    void listPageTakesThePageMetaDataAndFieldsShowThroughTheirDisplays() {
        NormalInputData input = WopsSupport.input(PageStyle.List, "WopsShowItem");
        IMetaData meta = metaData(META, input);
        ISource source = PageSupport.source(PAGE, input);
        // Must run before doAction, or the decode column and the computed column are not produced.
        MetaDataUtil.setMetaData(source, input.getStyle(), meta);
        DataSet list = (DataSet) source.doAction(input).getData();
        // Status_Name comes from the WopsStatus code table in the override, with one value per row
        // in ID order.
        assertEquals(List.of("草稿", "提交", "作废"), WopsSupport.column(list, "WopsItem", "Status_Name"));
        // Double is Amount + Amount, so the first row's 10.50 gives 21.00.
        assertEquals("21.00", String.valueOf(WopsSupport.column(list, "WopsItem", "Double").get(0)));

        // 前端按本页字段的浏览显示输出一行
        MetaDataTableScheme scheme = (MetaDataTableScheme) meta.getTableScheme("WopsItem");
        // The Except section removed OrgId, so the list scheme has no item for it.
        assertNull(scheme.getList().getItem("OrgId"));
        assertEquals("当前状态", scheme.getList().getItem("Status").getDisplayName());
        DataRow row = list.getTables().getItem("WopsItem").getRows().getItem(0);
        // The provider gives displays access to the row and data set around the value, which
        // ConditionDisplay and similar configs read.
        DataRowFieldValueProvider provider = new DataRowFieldValueProvider(row, list);
        assertEquals("草稿", show(scheme, "Status", row, provider));
        assertEquals("10.50", show(scheme, "Amount", row, provider));
        assertEquals("2024-01-05", show(scheme, "CreateDate", row, provider));
        assertEquals("Tel:138****5678", show(scheme, "Phone", row, provider));
    }

    /**
     * Renders one field's configured list display. The nick must exist in the list scheme, or
     * field is null.
     */
    private static String show(MetaDataTableScheme scheme, String nick, DataRow row, DataRowFieldValueProvider provider) {
        MetaDataField field = scheme.getList().getItem(nick);
        return DisplayUtil.getDisplayString(field.getListDetail().getListDisplay(), row.getItem(nick), field, provider);
    }

    @SuppressWarnings("unchecked")
    private static String display(String xml, Object value, MetaDataField field, DataRowFieldValueProvider provider) {
        // Builds a display from free-standing XML through the core display factory, so any config
        // can be tried on any value without putting it into metadata.
        IConfigCreator<IDisplay> display = (IConfigCreator<IDisplay>) ObjectUtil.readXmlFromFactory(xml, "__dn_xml_core_display_config_factory");
        return DisplayUtil.getDisplayString(display, value, field, provider);
    }

    @Test
    void displaysFormatValuesByTheirConfig() {
        NormalInputData input = WopsSupport.input(PageStyle.List, "WopsShowItem");
        MetaDataTableScheme scheme = (MetaDataTableScheme) metaData(META, input).getTableScheme("WopsItem");
        MetaDataField amount = scheme.getList().getItem("Amount");
        MetaDataField name = scheme.getList().getItem("Name");
        DataSet list = PageSupport.dataSet(PAGE, input);
        // Row 1 has Status 1, which the ConditionDisplay cases below rely on.
        DataRowFieldValueProvider provider = new DataRowFieldValueProvider(list.getTables().getItem("WopsItem").getRows().getItem(1), list);

        // 12345 divided by ten thousand is 1.2345. "0.00" rounds it to 1.23, and the unit suffix
        // is appended.
        assertEquals("1.23万", display("<dn:DoubleDisplay Format='0.00' DivideMode='TenThousand'/>", 12345, amount, provider));
        // A null value renders as an empty string, not "null".
        assertEquals("", display("<dn:DoubleDisplay/>", null, amount, provider));
        // A date-time string is parsed and then re-formatted with the given pattern.
        assertEquals("2024/01/05 08:30", display("<dn:DateTimeDisplay Format='yyyy/MM/dd HH:mm'/>", "2024-01-05 08:30:00", amount, provider));
        // NormalDisplay HTML-escapes by default. The next line turns this off.
        assertEquals("&lt;b&gt;", display("<dn:NormalDisplay/>", "<b>", name, provider));
        assertEquals("<b>", display("<dn:NormalDisplay EscapeString='false'/>", "<b>", name, provider));
        // FixLength gives exactly four stars for a six-character value.
        assertEquals("****", display("<dn:MaskDisplay FixLength='4'/>", "secret", name, provider));
        // 条件显示：按行的值选用显示，都不成立时用 Otherwise
        String condition = "<dn:ConditionDisplay><dn:Item><dn:Condition NeedParse='true'>${row.Status == 1}</dn:Condition>"
                + "<dn:MaskDisplay FixLength='2'/></dn:Item><dn:Otherwise><dn:NormalDisplay/></dn:Otherwise></dn:ConditionDisplay>";
        // Row 1 has Status 1, so the first item applies and masks "b" as two stars.
        assertEquals("**", display(condition, "b", name, provider));
        DataRowFieldValueProvider first = new DataRowFieldValueProvider(list.getTables().getItem("WopsItem").getRows().getItem(0), list);
        // Row 0 has Status 0, so no item matches and the Otherwise NormalDisplay shows "a"
        // unchanged.
        assertEquals("a", display(condition, "a", name, first));
        // 没有 Otherwise 时都不成立的值照原样显示
        assertEquals("a", display(condition.replace("<dn:Otherwise><dn:NormalDisplay/></dn:Otherwise>", ""), "a", name, first));
        // 数值日期：毫秒数和秒数都认
        assertEquals("2024-01-05", display("<dn:DateDisplay/>", 1704456000L, amount, provider));
        assertEquals("2024-01-05", display("<dn:DateDisplay/>", 1704456000000L, amount, provider));
        // 装饰显示依次加在核心显示上
        assertEquals("[abcde...]", display("<dn:LinkDisplay><dn:NormalDisplay/><dn:AbbrDecorateDisplay MaxLength='5'/>"
                + "<dn:AppendPrefixAndSuffixDisplay><dn:Prefix>[</dn:Prefix><dn:Suffix>]</dn:Suffix></dn:AppendPrefixAndSuffixDisplay>"
                + "</dn:LinkDisplay>", "abcdefghij", name, provider));
        // 未配置浏览显示的字段按数据类型给出默认显示
        assertTrue(scheme.getList().getItem("CreateDate").getListDetail().getListDisplay() instanceof com.valrerio.creater.data.display.DateDisplayConfig);
        // 复选框按开关配置的对错值打勾
        MetaDataField done = ((MetaDataTableScheme) metaData("<dn:SingleXmlMetaData DataXml='WopsShowCheck.xml'/>", input)
                .getTableScheme("WopsCheck")).getList().getItem("Done");
        // SwitchConfig makes "Y" the checked value, so "Y" renders as the ok icon.
        assertTrue(DisplayUtil.getDisplayString(done.getListDetail().getListDisplay(), "Y", done, provider).contains("icon-ok"));
    }

    /** 按页的控件：为某页改的控件复制后仍在，按页配置的控件也在 */
    @Test
    void pageControlsSurviveACopy() {
        // The nested Page element gives the List style its own control and order, separate from
        // the field-level Text control.
        ControlConfigItem control = ObjectUtil.readXml("<dn:Control Control='Text' Order='10' DefaultShow='List Detail'>"
                + "<dn:Page Style='List' Control='Label' Order='5'/></dn:Control>", ControlConfigItem.class);
        IPageStyle detail = PageStyleClass.fromPageStyle(PageStyle.Detail);
        // This override is set after parsing, so the copy must carry changes made at runtime as
        // well as parsed ones.
        control.setControl(detail, ControlType.Hidden);
        ControlConfigItem copy = control.copy();
        assertEquals(ControlType.Hidden, copy.getControl(detail));
        assertEquals(ControlType.Label, copy.getControl(PageStyleClass.fromPageStyle(PageStyle.List)));
        // A copy with both per-page entries must compare equal to the original.
        assertEquals(control, copy);
    }

    @Test
    void virtualMetaDataTakesTheFieldProcessorTheOthersUse() {
        // A virtual table has no data XML. Its fields come only from the Fields section and still
        // get display names.
        IMetaData meta = metaData("<dn:VirtualMetaData TableName='Combined'><dn:Fields><dn:Field NickName='Total'>"
                + "<dn:DisplayName>合计</dn:DisplayName></dn:Field></dn:Fields></dn:VirtualMetaData>",
                WopsSupport.input(PageStyle.List, "WopsShowItem"));
        MetaDataTableScheme scheme = (MetaDataTableScheme) meta.getTableScheme("Combined");
        assertEquals("合计", scheme.getList().getItem("Total").getDisplayName());
    }

    @Test
    void multipleMetaDataGivesEachTableItsListStyleOnADetailPage() {
        // 主表的 DataXml 有别名（WopsItem），表数据以别名注册
        MultipleNormalMetaData meta = (MultipleNormalMetaData) metaData("<dn:MultipleMetaData>"
                + "<dn:Master ListStyle='Normal'><dn:SingleXmlMetaData DataXml='WopsShowItem.xml'/></dn:Master>"
                + "<dn:OtoOTable ListStyle='Normal'><dn:SingleXmlMetaData DataXml='WopsShowItem.xml' TableAlias='WopsOne'/></dn:OtoOTable>"
                + "<dn:OtoMTable ListStyle='Table'><dn:SingleXmlMetaData DataXml='WopsShowItem.xml' TableAlias='WopsMany'/></dn:OtoMTable>"
                + "</dn:MultipleMetaData>", WopsSupport.input(PageStyle.Detail, "WopsShowItem"));
        List<String> styles = new ArrayList<>();
        for (NormalTableData table : meta.getTables()) {
            styles.add(table.getRegName() + ":" + table.getListStyle());
        }
        assertEquals(List.of("WopsItem:Normal", "WopsOne:Normal", "WopsMany:Table"), styles);
    }

    @Test
    void metaDataForOtherPagesOrWrongFieldsIsRejectedOrIgnored() {
        NormalInputData input = WopsSupport.input(PageStyle.List, "WopsShowItem");
        // 删除不存在的字段：报配置错误
        assertThrows(RuntimeException.class, () -> metaData("<dn:SingleXmlMetaData DataXml='WopsShowItem.xml'><dn:Except>"
                + "<dn:DelField NickName='NoSuch'/></dn:Except></dn:SingleXmlMetaData>", input).getTableScheme("WopsItem"));
        // 别的表的元数据不起作用：没有解码列
        IMetaData other = metaData(META.replace("<dn:SingleXmlMetaData DataXml='WopsShowItem.xml'>",
                "<dn:SingleXmlMetaData DataXml='WopsShowItem.xml' TableAlias='Other'>"), input);
        ISource source = PageSupport.source(PAGE, input);
        MetaDataUtil.setMetaData(source, input.getStyle(), other);
        DataSet list = (DataSet) source.doAction(input).getData();
        assertFalse(list.getTables().getItem("WopsItem").getColumns().contains("Status_Name"));
        // 详情页的数据源不接受列表页的元数据
        String id = String.valueOf(PageSupport.scalar("SELECT ID FROM " + TABLE + " WHERE NAME = 'a'"));
        NormalInputData detailInput = WopsSupport.input(PageStyle.Detail, "WopsShowItem", "Id", id);
        ISource detail = PageSupport.source(PAGE, detailInput);
        // List-style metadata is attached to a detail source, and its computed Double column must
        // not appear in the detail data.
        MetaDataUtil.setMetaData(detail, input.getStyle(), metaData(META, input));
        DataSet detailData = (DataSet) detail.doAction(detailInput).getData();
        assertFalse(detailData.getTables().getItem("WopsItem").getColumns().contains("Double"));
    }
}
