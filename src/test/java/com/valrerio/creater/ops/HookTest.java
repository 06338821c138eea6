/*
 * Checks the extension points a calling application plugs in: tree definitions and trees, upload
 * processors, Excel operators and export, operation logging, access verification, SMS verification
 * codes, location center points, article agreements and child-table expand data. Setup writes
 * WopsHookItem.xml with extra fields whose inner XML refers to the nested plugin classes, adds
 * matching columns and arranges the rows into a small tree. The nested classes record their calls
 * in the shared CALLS list or in static maps, which tests clear before acting and inspect
 * afterwards. Tests that insert rows delete them afterwards, so list row counts stay at the seeded
 * rows.
 */
package com.valrerio.creater.ops;

import com.valrerio.creater.PageSupport;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.AttachmentStorageTypeEnum;
import com.valrerio.creater.data.CreaterDataXml;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataRowFieldValueProvider;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbTreeDefinition;
import com.valrerio.creater.data.IDbDataSource;
import com.valrerio.creater.data.IFieldValueAccessor;
import com.valrerio.creater.data.IFieldValueProvider;
import com.valrerio.creater.data.IObjectUpload;
import com.valrerio.creater.data.ISmsMessageBuilder;
import com.valrerio.creater.data.ITree;
import com.valrerio.creater.data.ITreeNode;
import com.valrerio.creater.data.IUploadProcessor;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.UpdateKind;
import com.valrerio.creater.data.UploadInfo;
import com.valrerio.creater.data.UploadInfoList;
import com.valrerio.creater.data.VerifyCodeConfig;
import com.valrerio.creater.data.VerifyCodeInfo;
import com.valrerio.creater.data.WebErrorResult;
import com.valrerio.creater.data.annotation.ArticleSourceConfig;
import com.valrerio.creater.data.annotation.ExpandDataConfig;
import com.valrerio.creater.data.annotation.SmsConfig;
import com.valrerio.creater.data.annotation.UploadProcessorConfig;
import com.valrerio.creater.data.constraint.BaseConstraint;
import com.valrerio.creater.data.impl.IArticleSource;
import com.valrerio.creater.data.impl.IExpandDataSource;
import com.valrerio.creater.data.location.CenterPoint;
import com.valrerio.creater.data.location.ICenterPointLoader;
import com.valrerio.creater.data.location.LocationConfig;
import com.valrerio.creater.data.location.annotation.CustomCenterPointConfig;
import com.valrerio.creater.data.source.ChildTableInfo;
import com.valrerio.creater.data.source.DbListSource;
import com.valrerio.creater.data.source.config.ChildTableInfoConfig;
import com.valrerio.creater.data.tree.DataRowTreeNode;
import com.valrerio.creater.data.tree.DbTree;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.log.ILog;
import com.valrerio.creater.log.ILogData;
import com.valrerio.creater.log.ILogDataPicker;
import com.valrerio.creater.log.ISupportLog;
import com.valrerio.creater.log.LogConfigItem;
import com.valrerio.creater.log.LogUtil;
import com.valrerio.creater.log.annotation.Log;
import com.valrerio.creater.log.annotation.LogDataPickerConfig;
import com.valrerio.creater.metadata.IFieldInfo;
import com.valrerio.creater.metadata.IFieldInfoIndexer;
import com.valrerio.creater.metadata.IFieldUpload;
import com.valrerio.creater.metadata.IMetaData;
import com.valrerio.creater.metadata.MetaDataField;
import com.valrerio.creater.metadata.MetaDataTableScheme;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.IInputData;
import com.valrerio.creater.sys.NoPermissionOperationException;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.PageSourceInfo;
import com.valrerio.creater.verify.IAccessibleVerification;
import com.valrerio.creater.verify.annotation.AccessibleVerificationConfig;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** 框架接入的其余挂钩：树、上传处理器、Excel 导出导入、操作日志、访问验证、短信验证码、定位、条款、扩展数据 */
class HookTest {
    private static final String TABLE = "WOPS_HOOK_ITEM";
    /**
     * The page styles on which every added field is shown.
     */
    private static final String SHOW = "List Detail Insert Update";
    /** 调用方的实现记下的调用 */
    static final List<String> CALLS = new CopyOnWriteArrayList<>();

    @BeforeAll
    static void start() {
        WopsSupport.start();
        // The tree columns ParentId, Layer and IsLeaf are appended to the base item fields, plus
        // one field per plugin. Loc gets a fixed center point whose active tag is ${row.Status ==
        // 0}, and a custom center-point loader.
        String fields = WopsSupport.ITEM_FIELDS
                + WopsSupport.field("Int", "PARENT_ID", "ParentId", "上级", "Text", 60, SHOW, "", "")
                + WopsSupport.field("String", "LAYER", "Layer", "层次", "Text", 70, SHOW, "", "")
                + WopsSupport.field("Int", "IS_LEAF", "IsLeaf", "叶子", "Text", 80, SHOW, "", "")
                + WopsSupport.field("String", "ATTACHMENT", "Attachment", "附件", "Upload", 90, SHOW, "",
                "<dn:Upload><dn:WopsUpload/></dn:Upload>")
                + WopsSupport.field("String", "PHONE", "Phone", "手机", "Text", 100, SHOW, "",
                "<dn:VerifyCode NickName='SmsCode' CodeLength='6'><dn:WopsSms/></dn:VerifyCode>")
                + WopsSupport.field("String", "AGREE", "Agree", "同意条款", "ArticleAgrement", 110, SHOW, "",
                "<dn:ArticleAgrementConfig CheckValue='Y' UnCheckValue='N'><dn:ArticleSource><dn:WopsArticle/></dn:ArticleSource>"
                        + "</dn:ArticleAgrementConfig>")
                + WopsSupport.field("String", "LOC", "Loc", "位置", "Text", 120, SHOW, "",
                "<dn:LocationConfig AutoFetchCurrentLocation='true'><dn:CenterPoints><dn:CenterPoint Longitude='116.39' Latitude='39.9'>"
                        + "<dn:LocationName>总部</dn:LocationName><dn:LocationActiveTag><dn:ActiveByJuel NeedParse='true'>${row.Status == 0}"
                        + "</dn:ActiveByJuel></dn:LocationActiveTag></dn:CenterPoint></dn:CenterPoints>"
                        + "<dn:CustomCenterPoint><dn:WopsCenter/></dn:CustomCenterPoint></dn:LocationConfig>");
        // The tree maps id, parent, name, leaf and layer to nick names, with root id 0, so rows
        // whose ParentId is 0 are roots.
        PageSupport.writeDataXml("WopsHookItem.xml", TABLE, "WopsItem", "WopsItem",
                "<dn:Tree IdField='Id' ParentIdField='ParentId' NameField='Name' LeafField='IsLeaf' LayerField='Layer' RootId='0'/>", fields);
        WopsSupport.createItems(TABLE, ", PARENT_ID INT, LAYER VARCHAR(20), IS_LEAF INT, ATTACHMENT VARCHAR(100),"
                + " PHONE VARCHAR(20), AGREE VARCHAR(2), LOC VARCHAR(50)");
        // 树：a 是根，b、c 是 a 的子节点
        PageSupport.exec("UPDATE " + TABLE + " SET PARENT_ID = 0, LAYER = '01', IS_LEAF = 0 WHERE NAME = 'a'",
                "UPDATE " + TABLE + " SET PARENT_ID = (SELECT ID FROM (SELECT ID FROM " + TABLE + " WHERE NAME = 'a') T),"
                        + " LAYER = CONCAT('01', NAME), IS_LEAF = 1 WHERE NAME <> 'a'");
    }

    @AfterAll
    static void drop() {
        PageSupport.exec("DROP TABLE IF EXISTS " + TABLE);
    }

    /**
     * inner is placed after the resolver, which is where the Excel test puts its Operators.
     */
    private static String page(String inner) {
        return "<dn:SingleDbSource PageSize='20' OrderBy='ORDER BY ID' UseMetaData='true'><dn:Resolver>"
                + "<dn:DataXmlResolver DataXml='WopsHookItem.xml'/></dn:Resolver>" + inner + "</dn:SingleDbSource>";
    }

    /**
     * Posts one WopsItem row built from name and value pairs. Tests get back KeyData on success or
     * WebErrorResult when a constraint fails.
     */
    private static Object post(String xml, PageStyle style, String... nameValues) {
        return PageSupport.data(xml, PageSupport.post(style, "WopsHookItem", PageSupport.map(),
                PageSupport.postData("WopsItem", PageSupport.map(nameValues))));
    }

    @Test
    void treeDefinitionMakesTreeFieldsReadOnlyAndNodesLoadThroughTheCallersTree() {
        // The tree definition is read from the XML, and the root id is kept as the string "0".
        DbTreeDefinition tree = CreaterDataXml.create("WopsHookItem.xml").getTreeDefinition();
        assertEquals("ParentId", tree.getParentIdField());
        assertEquals("0", tree.getRootId());
        // 树中修改：层次、上级、叶子字段只读
        NormalInputData input = WopsSupport.input(PageStyle.Update, "WopsHookItem");
        // The inTree context marks the update as happening inside a tree, which makes Layer and
        // ParentId read-only.
        input.getContext().put("inTree", "true");
        IMetaData meta = (IMetaData) ((IConfigCreator<?>) ObjectUtil.readXmlFromFactory(
                "<dn:SingleXmlMetaData DataXml='WopsHookItem.xml'/>", "_datanew_xml_metadata")).createObject(input);
        MetaDataTableScheme scheme = (MetaDataTableScheme) meta.getTableScheme("WopsItem");
        assertTrue(scheme.getList().getItem("Layer").getEdit().isReadOnly());
        assertTrue(scheme.getList().getItem("ParentId").getEdit().isReadOnly());
        // Name may have no edit configuration, and either way it is not read-only.
        assertFalse(scheme.getList().getItem("Name").getEdit() != null && scheme.getList().getItem("Name").getEdit().isReadOnly());

        // 框架的树：节点由 DataRowTreeNode 按需向树取子节点
        ITree dbTree = new DbTree(DbContextUtil.createDefault(), CreaterDataXml.create("WopsHookItem.xml"), tree);
        ITreeNode root = dbTree.getRootNodes().iterator().next();
        assertEquals("a", root.getName());
        List<String> children = new ArrayList<>();
        root.getChildren().forEach(node -> children.add(node.getName()));
        // The children of a are b and c, in that order.
        assertEquals(List.of("b", "c"), children);
        DataRowTreeNode child = (DataRowTreeNode) root.getChildren().iterator().next();
        // The first child is b, whose row data carries the derived layer 01b.
        assertEquals("01b", child.getRowDatas().get("Layer"));
        assertEquals("a", child.getParent().getName());
        // b is a leaf, so its children are null rather than an empty collection.
        assertNull(child.getChildren());
    }

    @Test
    void uploadProcessorIsCalledOnSaveAndForListFields() {
        CALLS.clear();
        // WopsUploadConfig.process rewrites a.txt to stored/a.txt before the row is saved, as the
        // stored column shows.
        Object result = post(page(""), PageStyle.Insert, "Name", "u", "Status", "0", "Attachment", "a.txt");
        assertTrue(result instanceof KeyData, String.valueOf(result));
        assertEquals("stored/a.txt", PageSupport.scalar("SELECT ATTACHMENT FROM " + TABLE + " WHERE NAME = 'u'"));
        assertTrue(CALLS.contains("process:Insert"), CALLS.toString());
        CALLS.clear();
        // The list page asks the upload processor which columns to select for the upload field.
        PageSupport.dataSet(page(""), WopsSupport.input(PageStyle.List, "WopsHookItem"));
        assertTrue(CALLS.contains("listSelectFields"), CALLS.toString());
        // Removes the inserted row so that later list counts stay at the seeded rows.
        PageSupport.exec("DELETE FROM " + TABLE + " WHERE NAME = 'u'");
    }

    @Test
    void excelButtonsAndExportRequest() {
        // Export with a title, and import that requires a primary key.
        String operators = "<dn:Operators><dn:StandardOperators><dn:ExcelExportOperator><dn:ExportTitle>清单</dn:ExportTitle>"
                + "</dn:ExcelExportOperator><dn:ExcelImportOperator NeedPrimaryKey='true'/></dn:StandardOperators></dn:Operators>";
        DataSet list = PageSupport.dataSet(page(operators), WopsSupport.input(PageStyle.List, "WopsHookItem"));
        assertEquals(List.of("ExcelExport", "ExcelImport"), WopsSupport.operatorIds(list, "ListOperator"));
        // The second ListOperator row is the import button, whose expression passes NeedPrimaryKey
        // as true.
        com.valrerio.creater.right.Operator importButton = (com.valrerio.creater.right.Operator)
                list.getTables().getItem("ListOperator").getRows().getItem(1).getItem("_Operator");
        assertEquals("this.excelImport(true)", ((com.valrerio.creater.metadata.IExpression) importButton.getContent()).getExpression());

        // 经 excel 模块请求的列表：标记为导出，导出字段即列表字段
        NormalInputData input = WopsSupport.input(PageStyle.List, "WopsHookItem");
        // A page source whose module is excel marks the request as an export. The flag and the
        // export fields are checked after doAction.
        input.setPageSourceInfo(new PageSourceInfo("excel", input.getStyle(), "WopsHookItem", false));
        DbListSource source = (DbListSource) PageSupport.source(page(operators), input);
        source.doAction(input);
        assertTrue(source.isOnExcelExport());
        assertTrue(source.getExportFieldList().contains("Name"));
        // Export fields are the list fields, so the hidden Id is not among them.
        assertFalse(source.getExportFieldList().contains("Id"));
    }

    @Test
    void operationLogPicksDataAndWritesThroughTheRegisteredLog() {
        CALLS.clear();
        // The registered log is named WopsMemory, and the data comes from WopsPicker.
        LogConfigItem config = ObjectUtil.readXml("<dn:Log LogRegName='WopsMemory'><dn:WopsPicker/></dn:Log>", LogConfigItem.class);
        // 调用方的页面对象支持日志：运行数据源后记日志
        ISupportLog page = (input, source, output) -> config.log(config.pickLogData(input, source, output));
        NormalInputData input = WopsSupport.input(PageStyle.List, "WopsHookItem");
        ISource source = PageSupport.source(page(""), input);
        OutputData output = source.doAction(input);
        LogUtil.log(page, input, source, output);
        // The picker produces style/row count, so List/3 means the list page with three WopsItem
        // rows, and WopsMemoryLog records it.
        assertTrue(CALLS.contains("log:List/3"), CALLS.toString());

        // 没有数据获取器或没有日志注册名都是配置错误；获取器出错时不取数据
        LogConfigItem noPicker = new LogConfigItem("WopsMemory", null);
        // A config with no picker fails when picking, and one with no registered name fails when
        // logging.
        assertThrows(RuntimeException.class, () -> noPicker.pickLogData(input, source, output));
        assertThrows(RuntimeException.class, () -> new LogConfigItem(null, null).log(null));
        // With a null output the picker throws, and pickLogData returns null instead of data.
        assertNull(config.pickLogData(input, source, null));
    }

    @Test
    void accessVerificationRunsAroundThePage() {
        // The factory parses OrgId into WopsOrgAccessConfig, which is its own verification.
        IAccessibleVerification verification = (IAccessibleVerification) ((IConfigCreator<?>) ObjectUtil.readXmlFromFactory(
                "<dn:WopsOrgAccess OrgId='1'/>", "__dn_xml_accessible_verification_config_factory")).createObject();
        NormalInputData input = WopsSupport.input(PageStyle.List, "WopsHookItem");
        // With this user all three checks, before, during and after access, pass in order.
        WopsSupport.WopsVariable.user = new com.valrerio.core.sys.SimpleUserInfo("张三", "zhangsan", 7, 1);
        verification.verifyBeforeAccess(input);
        ISource source = PageSupport.source(page(""), input);
        verification.verifyWhenAccess(input, source);
        verification.verifyAfterAccess(input, source, source.doAction(input));
        // With the second user the check before access throws NoPermissionOperationException. The
        // finally block restores the first user because the field is static and read by other
        // tests.
        WopsSupport.WopsVariable.user = new com.valrerio.core.sys.SimpleUserInfo("李四", "lisi", 8, 2);
        try {
            assertThrows(NoPermissionOperationException.class, () -> verification.verifyBeforeAccess(input));
        } finally {
            WopsSupport.WopsVariable.user = new com.valrerio.core.sys.SimpleUserInfo("张三", "zhangsan", 7, 1);
        }
    }

    @Test
    void smsVerifyCodeGuardsTheSave() {
        // Clearing SENT means the phone has not been sent a code yet.
        WopsSmsConfig.SENT.clear();
        MetaDataField phone = field(PageStyle.Insert, "Phone");
        VerifyCodeConfig config = phone.getVerifyCode();
        // The code length comes from the field's CodeLength='6'. The provider has no row.
        VerifyCodeInfo info = config.getSmsCode().createObject().createValue(config, new DataRowFieldValueProvider(null, new DataSet()));
        assertEquals(6, info.getCodeLength());
        // 未获取过验证码的手机号不能保存
        Object error = post(page(""), PageStyle.Insert, "Name", "s", "Status", "0", "Phone", "13900000000");
        // Saving a phone with no sent code is rejected by the SMS constraint.
        assertTrue(error instanceof WebErrorResult, String.valueOf(error));
        // Once the phone has a sent entry, the same save succeeds.
        WopsSmsConfig.SENT.put("13900000000", "123456");
        assertTrue(post(page(""), PageStyle.Insert, "Name", "s", "Status", "0", "Phone", "13900000000") instanceof KeyData);
        PageSupport.exec("DELETE FROM " + TABLE + " WHERE NAME = 's'");
    }

    /**
     * Builds the metadata for the given page style and returns the field by nick name. Location
     * settings differ between styles.
     */
    private static MetaDataField field(PageStyle style, String nick) {
        NormalInputData input = WopsSupport.input(style, "WopsHookItem");
        IMetaData meta = (IMetaData) ((IConfigCreator<?>) ObjectUtil.readXmlFromFactory(
                "<dn:SingleXmlMetaData DataXml='WopsHookItem.xml'/>", "_datanew_xml_metadata")).createObject(input);
        return ((MetaDataTableScheme) meta.getTableScheme("WopsItem")).getList().getItem(nick);
    }

    @Test
    void locationCenterPointsAndActiveTags() {
        // 修改页不自动取当前位置，这不影响别的页
        assertFalse(field(PageStyle.Update, "Loc").getLocationConfig().isAutoFetchCurrentLocation());
        // The update page reports false for auto-fetch, while the insert page keeps the configured
        // true.
        LocationConfig location = field(PageStyle.Insert, "Loc").getLocationConfig();
        assertTrue(location.isAutoFetchCurrentLocation());
        // The custom loader returns its one fixed point, the one named 分部.
        List<CenterPoint> loaded = location.getCenterPointLoader().createObject().load();
        assertEquals("分部", loaded.get(0).getLocationName());
        CenterPoint point = location.getCenterPoints().getCenterPoints().get(0);
        DataSet list = PageSupport.dataSet(page(""), WopsSupport.input(PageStyle.List, "WopsHookItem"));
        DataTable rows = list.getTables().getItem("WopsItem");
        // The tag ${row.Status == 0} is true for the first list row and false for the second.
        assertTrue(point.getLocationActiveTag().createObject().shouldActive(null, new DataRowFieldValueProvider(rows.getRows().getItem(0), list)));
        assertFalse(point.getLocationActiveTag().createObject().shouldActive(null, new DataRowFieldValueProvider(rows.getRows().getItem(1), list)));
    }

    @Test
    void articleAgreementShowsItsValuesAndLoadsTheArticle() {
        MetaDataField agree = field(PageStyle.List, "Agree");
        IArticleSource article = agree.getArticleAgrementConfig().getSourceConfigWrap().getArticleSource().createObject();
        DataSet list = PageSupport.dataSet(page(""), WopsSupport.input(PageStyle.List, "WopsHookItem"));
        // getContent returns null until knowInputParameter supplies a row, and then returns the
        // prefix plus that row's Name, a for the first row.
        article.knowInputParameter(list.getTables().getItem("WopsItem").getRows().getItem(0));
        assertEquals("条款：a", article.getContent());
        // The list display of the agreement field is a checked display.
        assertTrue(agree.getListDetail().getListDisplay() instanceof com.valrerio.creater.data.display.CheckedDisplayConfig);
    }

    @Test
    void expandDataOfAChildTable() {
        // The child table is linked master Id to detail ParentId, expands on Status with the
        // values 0 and 1, and fills its rows through WopsExpand.
        ChildTableInfoConfig config = ObjectUtil.readXml("<dn:ChildTableInfo><dn:Resolver><dn:DataXmlResolver DataXml='WopsHookItem.xml'/>"
                + "</dn:Resolver><dn:Relation><dn:MasterFields>Id</dn:MasterFields><dn:DetailFields>ParentId</dn:DetailFields>"
                + "</dn:Relation><dn:AutoExpandData><dn:ExpandConfig NickName='Status'><dn:Value>0</dn:Value><dn:Value>1</dn:Value>"
                + "</dn:ExpandConfig><dn:WopsExpand/></dn:AutoExpandData></dn:ChildTableInfo>", ChildTableInfoConfig.class);
        NormalInputData input = WopsSupport.input(PageStyle.Insert, "WopsHookItem");
        ISource master = PageSupport.source(page(""), input);
        ChildTableInfo child = new ChildTableInfo((IDbDataSource) master, config);
        assertEquals("Status", child.getExpandConfig().getNickName());
        assertEquals(List.of("0", "1"), child.getExpandConfig().getValues());
        // The structure table starts empty, and filling it adds one row per status.
        DataTable table = child.getResolver().selectTableStructure();
        config.getAutoExpandData().getExpandByBDOConfig().createObject().fillDataTableByExpandData(null, table, child.getResolver(), input);
        assertEquals(2, table.getRows().size());
    }

    // ---------- 调用方的实现 ----------

    /** 调用方的上传处理器：保存时把文件名换成存储路径 */
    @UploadProcessorConfig(namespaceType = NamespaceType.DataNew, description = "测试上传")
    public static class WopsUploadConfig implements IConfigCreator<IUploadProcessor>, IUploadProcessor {
        /**
         * Returns itself, so the config and the processor are one object.
         */
        @Override
        public IUploadProcessor createObject(Object... args) {
            return this;
        }

        @Override
        public boolean isEmpty(Object value, MetaDataField field, IFieldValueProvider provider) {
            // Only null counts as empty, so an empty string is treated as a value.
            return value == null;
        }

        @Override
        public void loadUploadData(IDbDataSource executor, IFieldUpload field, IFieldValueAccessor wrapper) {
        }

        @Override
        public Object process(IDbDataSource executor, IFieldUpload field, IFieldValueAccessor wrapper, UpdateKind updateKind) {
            CALLS.add("process:" + updateKind);
            // Prefixes the posted file name and returns null, and the saved column then holds
            // stored/a.txt.
            wrapper.setValue("Attachment", "stored/" + wrapper.getValue("Attachment"));
            return null;
        }

        @Override
        public UploadInfoList display(IFieldUpload field, IFieldValueProvider wrapper, UploadInfoList value) {
            return value;
        }

        @Override
        public UploadInfoList preview(IFieldUpload field, IFieldValueProvider wrapper, UploadInfoList list) {
            return list;
        }

        @Override
        public UploadInfoList createValue(IFieldUpload field, IFieldValueProvider wrapper) {
            return null;
        }

        @Override
        public Iterable<String> getListSelectFields(DbContext context, IFieldUpload field, IFieldInfoIndexer fieldInfoIndexer) {
            CALLS.add("listSelectFields");
            // Returns the physical column name of the Attachment field, looked up through the
            // indexer.
            return List.of(fieldInfoIndexer.getItem("Attachment").getFieldName());
        }

        @Override
        public void destroyTemp() {
        }

        @Override
        public AttachmentStorageTypeEnum getStorageType() {
            return null;
        }

        @Override
        public UploadInfo uploadDirectly(String appId, IObjectUpload objectUpload) {
            return null;
        }

        @Override
        public void buildVideoDisplayUrl(UploadInfo uploadInfo) {
        }
    }

    /** 调用方的日志数据获取器：记下页面样式和数据行数 */
    @LogDataPickerConfig(namespaceType = NamespaceType.DataNew, description = "测试日志数据")
    public static class WopsPickerConfig implements IConfigCreator<ILogDataPicker>, ILogDataPicker {
        @Override
        public ILogDataPicker createObject(Object... args) {
            return this;
        }

        @Override
        public ILogData pickData(IInputData input, ISource source, OutputData output) {
            // A null output makes this line throw. The operation-log test expects pickLogData to
            // return null in that case.
            DataSet dataSet = (DataSet) output.getData();
            // The style text, a slash and the WopsItem row count, such as List/3.
            String text = input.getStyle().getStyle() + "/" + dataSet.getTables().getItem("WopsItem").getRows().size();
            return new WopsLogData(text);
        }
    }

    /**
     * Holds the text that WopsMemoryLog records.
     */
    static final class WopsLogData implements ILogData {
        final String text;

        WopsLogData(String text) {
            this.text = text;
        }
    }

    /** 调用方的日志：按注册名由插件工厂创建 */
    @Log(regName = "WopsMemory", description = "记在内存中")
    public static class WopsMemoryLog implements ILog {
        @Override
        public void logData(ILogData data) {
            // The cast limits the log to data made by WopsPickerConfig.
            CALLS.add("log:" + ((WopsLogData) data).text);
        }
    }

    /** 调用方的访问验证：只允许指定部门的用户 */
    @AccessibleVerificationConfig(namespaceType = NamespaceType.DataNew, description = "按部门验证")
    public static class WopsOrgAccessConfig implements IConfigCreator<IAccessibleVerification>, IAccessibleVerification {
        /**
         * Filled from the OrgId attribute of the XML.
         */
        @com.valrerio.core.sys.annotation.SimpleAttribute
        private String orgId;

        @Override
        public IAccessibleVerification createObject(Object... args) {
            return this;
        }

        @Override
        public void verifyBeforeAccess(IInputData input) {
            Object org = com.valrerio.core.sys.BaseApplication.getBase().getBaseVariable().getUserInfo().getMainOrgId();
            // String.valueOf turns a null org into "null", so that user fails unless orgId is that
            // same text.
            if (!String.valueOf(org).equals(orgId)) {
                throw new NoPermissionOperationException("没有访问权限");
            }
        }

        @Override
        public void verifyWhenAccess(IInputData input, ISource source) {
        }

        @Override
        public void verifyAfterAccess(IInputData input, ISource source, OutputData output) {
        }
    }

    /** 调用方的短信：发出的验证码记在内存里，保存时手机号必须取过验证码 */
    @SmsConfig(namespaceType = NamespaceType.DataNew, description = "测试短信")
    public static class WopsSmsConfig implements IConfigCreator<ISmsMessageBuilder>, ISmsMessageBuilder {
        /**
         * Phone mapped to sent code. The constraint checks only the key.
         */
        static final Map<String, String> SENT = new ConcurrentHashMap<>();

        @Override
        public ISmsMessageBuilder createObject(Object... args) {
            return this;
        }

        @Override
        public VerifyCodeInfo createValue(VerifyCodeConfig config, IFieldValueProvider provider) {
            // The code length and timings come from the field's VerifyCode config.
            return new VerifyCodeInfo("~/sms/send", "验证码已发送", config.getNickName(), config.getMinSpaceTime(),
                    config.getTimeOut(), config.getCodeLength());
        }

        @Override
        public BaseConstraint createConstraint(IFieldInfo field, String valueText) {
            return new BaseConstraint(field) {
                @Override
                protected FieldErrorInfo checkError(IInputData inputData, String value, int position, Object... args) {
                    // A null or empty phone passes. Any other phone needs an entry in SENT, and
                    // the error message uses valueText.
                    return value == null || value.isEmpty() || SENT.containsKey(value) ? null : createErrorObject("请先获取" + valueText);
                }
            };
        }
    }

    /** 调用方的中心点：从别处载入 */
    @CustomCenterPointConfig(namespaceType = NamespaceType.DataNew, description = "测试中心点")
    public static class WopsCenterConfig implements IConfigCreator<ICenterPointLoader>, ICenterPointLoader {
        @Override
        public ICenterPointLoader createObject(Object... args) {
            return this;
        }

        @Override
        public List<CenterPoint> load() {
            // A single fixed point, returned whatever the config holds.
            return List.of(new CenterPoint("121.47", "31.23", "分部", 500));
        }
    }

    /** 调用方的条款来源：按行给出条款内容 */
    @ArticleSourceConfig(namespaceType = NamespaceType.DataNew, description = "测试条款")
    public static class WopsArticleConfig implements IConfigCreator<IArticleSource>, IArticleSource {
        /**
         * Null until knowInputParameter is called, and replaced on each call.
         */
        private String content;

        @Override
        public IArticleSource createObject(Object... args) {
            return this;
        }

        @Override
        public String getName() {
            return "条款";
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public void knowInputParameter(DataRow row) {
            content = "条款：" + row.getItem("Name");
        }
    }

    /** 调用方的扩展数据：按扩展配置的值给从表加行 */
    @ExpandDataConfig(namespaceType = NamespaceType.DataNew, description = "测试扩展数据")
    public static class WopsExpandConfig implements IConfigCreator<IExpandDataSource>, IExpandDataSource {
        @Override
        public IExpandDataSource createObject(Object... args) {
            return this;
        }

        @Override
        public void fillDataTableByExpandData(DataRow row, DataTable dataTable, TableResolver resolver, IInputData inputData) {
            // Always adds two rows with Status 0 and 1, whatever the row, the resolver or the
            // configured values.
            for (String status : new String[]{"0", "1"}) {
                DataRow newRow = dataTable.newRow();
                newRow.setItem("Status", status);
                dataTable.getRows().add(newRow);
            }
        }
    }
}
