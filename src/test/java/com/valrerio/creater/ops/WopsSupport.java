/*
 * Shared test helpers that start the framework with WopsVariable as its global variable, build
 * DataXml field fragments, recreate the three-row item table, make page requests and read operator
 * ids and column values from results. start is synchronized and reuses a running application whose
 * variable is already a WopsVariable. Otherwise it creates the settings file if needed, closes the
 * previous application's connection pools, writes a code table and starts a new application.
 * WopsVariable.user is static, mutable state that getUserInfo returns and that tests may replace.
 */
package com.valrerio.creater.ops;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.GlobalVariable;
import com.valrerio.core.sys.IUserInfo;
import com.valrerio.core.sys.SimpleUserInfo;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.PageSupport;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbAppSetting;
import com.valrerio.creater.data.DbContextConfig;
import com.valrerio.creater.metadata.DefaultTableSchemaMetadataFiledProcessor;
import com.valrerio.creater.metadata.ITableSchemaMetadataFieldProcessorEx;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.right.Operator;
import com.valrerio.creater.sys.NormalInputData;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * 测试公用：以调用方的全局变量（当前用户、后台执行）启动框架，建表与 DataXml 的字段，页面请求、操作按钮与列的值（其余见 PageSupport）
 */
final class WopsSupport {
    /**
     * 表 WOPS_ITEM 的 DataXml（别名 WopsItem）的字段部分，各测试类可再加字段
     */
    static final String ITEM_FIELDS = field("Int", "ID", "Id", "编号", "Hidden", 10, "List Detail", " IsKey='true' IsAutoInc='true'", "")
            + field("String", "NAME", "Name", "名称", "Text", 20, "List Detail Insert Update", "", "")
            + field("Int", "STATUS", "Status", "状态", "Text", 30, "List Detail Insert Update", "", "")
            + field("Decimal", "AMOUNT", "Amount", "金额", "Text", 40, "List Detail Insert Update", "", "")
            + field("Int", "ORG_ID", "OrgId", "部门", "Text", 50, "List Detail Insert Update", "", "");

    private WopsSupport() {
    }

    /**
     * 调用方的全局变量：当前用户来自登录会话（这里是一个可换的静态值），后台任务交给调用方的线程池（这里同步执行）
     */
    static final class WopsVariable extends GlobalVariable {
        /**
         * volatile, so a user assigned by a test is seen by any thread that later asks for user
         * info.
         */
        static volatile IUserInfo user = new SimpleUserInfo("张三", "zhangsan", 7, 1);

        @Override
        public IUserInfo getUserInfo() {
            return user;
        }

        @Override
        public void invokeBackground(Runnable action) {
            // Runs the action in the calling thread, so background work is done before the call
            // returns.
            action.run();
        }
    }

    /**
     * 以 WopsVariable 启动框架（已是它时不重启），先关闭上一个应用的连接池
     */
    static synchronized BaseApplication start() {
        BaseApplication base = BaseApplication.getBase();
        // Restarting is skipped only when the current application is started and already uses
        // WopsVariable.
        if (base != null && base.isStarted() && base.getBaseVariable() instanceof WopsVariable) {
            return base;
        }
        Path setting = TestApplication.root().resolve("Develop-setting.xml");
        // TestApplication.start creates the settings file when it is absent.
        if (!Files.exists(setting)) {
            TestApplication.start();
        }
        // Pools are closed on the previous base before BaseApplication.start replaces it.
        closeDataSources(BaseApplication.getBase());
        // Decoder 下的代码表在启动时读入
        TestApplication.write(PageSupport.xml("Decoder/WopsCodeData.xml"), PageSupport.codeData("WopsStatus",
                "<dn:Row><dn:Value>0</dn:Value><dn:Name>草稿</dn:Name></dn:Row><dn:Row><dn:Value>1</dn:Value><dn:Name>提交</dn:Name></dn:Row>"
                        + "<dn:Row><dn:Value>2</dn:Value><dn:Name>作废</dn:Name></dn:Row>"));
        BaseApplication app = BaseApplication.start(new DbAppSetting(), setting.toFile(), new WopsVariable());
        // 调用方在启动时安装按页元数据的字段处理器（这里用框架自带的默认实现）
        app.getBaseVariable().putInitObject(ITableSchemaMetadataFieldProcessorEx.class, new DefaultTableSchemaMetadataFiledProcessor());
        return app;
    }

    private static void closeDataSources(BaseApplication base) {
        // Nothing is closed when no application exists or its settings are not DbAppSetting.
        if (base == null || !(base.getAppSetting() instanceof DbAppSetting)) {
            return;
        }
        for (String name : TestApplication.DB_CONTEXT_NAMES) {
            DbContextConfig config = ((DbAppSetting) base.getAppSetting()).getContextConfig(name);
            try {
                // The private source field is read by reflection and closed only if it is
                // AutoCloseable. Null configs are skipped, and any reflection or close failure is
                // rethrown as IllegalStateException.
                Field field = DbContextConfig.class.getDeclaredField("source");
                field.setAccessible(true);
                if (config != null && field.get(config) instanceof AutoCloseable) {
                    ((AutoCloseable) field.get(config)).close();
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * DataXml 的一个字段，inner 为字段中再加的元素（显示、上传、约束等）
     */
    static String field(String type, String name, String nick, String display, String control, int order,
                        String show, String attrs, String inner) {
        // For example, field("Int","ID","Id",…, " IsKey='true'", "") puts attrs right after
        // DataType, so attrs must start with a space; inner is placed before the closing tag.
        return String.format("<dn:Field DataType='%s'%s><dn:FieldName>%s</dn:FieldName><dn:NickName>%s</dn:NickName>"
                        + "<dn:DisplayName>%s</dn:DisplayName><dn:Control Control='%s' Order='%d' DefaultShow='%s'/>%s</dn:Field>",
                type, attrs, name, nick, display, control, order, show, inner);
    }

    /**
     * 建 WOPS_ITEM 式的表（extraColumns 为再加的列定义）并放入三行：(a,0,10.50,部门1) (b,1,20.00,部门2) (c,2,5.25,部门1)
     */
    static void createItems(String table, String extraColumns) {
        // Drop, create and insert run in that order. extraColumns is appended after ORG_ID INT, so
        // it must start with a comma, or be empty.
        PageSupport.exec("DROP TABLE IF EXISTS " + table,
                "CREATE TABLE " + table + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(50), STATUS INT,"
                        + " AMOUNT DECIMAL(10,2), ORG_ID INT" + extraColumns + ")",
                "INSERT INTO " + table + " (NAME, STATUS, AMOUNT, ORG_ID) VALUES "
                        + "('a', 0, 10.50, 1), ('b', 1, 20.00, 2), ('c', 2, 5.25, 1)");
    }

    /**
     * 前端请求：页面样式、查询串、页面地址 ~/xml/{style}/!{source}
     */
    static NormalInputData input(PageStyle style, String source, String... queryString) {
        return PageSupport.get(style, source, PageSupport.map(queryString));
    }

    /**
     * 表中操作按钮的编号
     */
    static List<String> operatorIds(DataSet dataSet, String table) {
        List<String> ids = new ArrayList<>();
        // A missing table yields an empty list instead of an error.
        DataTable operators = dataSet.getTables().getItem(table);
        if (operators != null) {
            for (DataRow row : operators.getRows()) {
                ids.add(((Operator) row.getItem("_Operator")).getId());
            }
        }
        return ids;
    }

    /**
     * 表中某列按行的值
     */
    static List<Object> column(DataSet dataSet, String table, String column) {
        List<Object> values = new ArrayList<>();
        // Unlike operatorIds, this expects the table to be present.
        for (DataRow row : dataSet.getTables().getItem(table).getRows()) {
            values.add(row.getItem(column));
        }
        return values;
    }
}
