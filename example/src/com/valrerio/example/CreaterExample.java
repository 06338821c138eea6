/*
 * Runs an insert, list, detail, update and delete cycle against a single-table data source built
 * from an XML fragment. main starts the application from the settings file and makes sure the
 * EXAMPLE_GOODS table exists. It then reads the source configuration once and reuses it for every
 * step. Each step builds a web-like request with input, lets run create a source and perform the
 * action, and shows the returned data with print. The key from the successful insert drives the
 * later steps, and the application is stopped in finally even when a step throws.
 */
package com.valrerio.example;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbAppSetting;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.SourceConfigFactory;
import com.valrerio.creater.data.WebErrorResult;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.ICallerInfo;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.PageSourceInfo;
import com.valrerio.creater.sys.QueryStringProxy;
import com.valrerio.creater.sys.RequestMethod;

import java.io.File;
import java.util.Map;

/**
 * Creater 的示例：从 example/setting.xml 启动框架，用一个数据源配置依次执行新增、列表、详情、修改、删除，
 * 打印每一步的结果（数据集的 JSON、主键或字段错误），最后停止框架。在仓库根目录运行
 */
public final class CreaterExample {
    /** 数据源配置：单表数据源，表结构是 xml 目录 Data 中的 Goods.xml */
    private static final String SOURCE = "<dn:SingleDbSource PageSize='10'>"
            + "<dn:Resolver><dn:DataXmlResolver DataXml='Goods.xml'/></dn:Resolver></dn:SingleDbSource>";

    /** 调用方信息：本示例不需要附加信息 */
    private static final ICallerInfo CALLER = new ICallerInfo() {
        @Override
        public void addInfo(DataSet info) {
        }

        @Override
        public void addInfo(StringBuilder data) {
        }
    };

    private CreaterExample() {
    }

    public static void main(String[] args) {
        // start stays outside the try: if it fails there is no application to stop.
        BaseApplication app = BaseApplication.start(new DbAppSetting(), new File("example/setting.xml"));
        try {
            // IF NOT EXISTS lets the example run repeatedly against the same database without
            // failing on this statement.
            execute("CREATE TABLE IF NOT EXISTS EXAMPLE_GOODS (ID INT AUTO_INCREMENT PRIMARY KEY, "
                    + "NAME VARCHAR(20) NOT NULL, KIND VARCHAR(10))");
            // The unchecked cast relies on the source factory returning an IConfigCreator of
            // ISource for this XML.
            @SuppressWarnings("unchecked")
            IConfigCreator<ISource> config = (IConfigCreator<ISource>) ObjectUtil.readXmlFromFactory(SOURCE,
                    SourceConfigFactory.NAME);

            // An empty name is sent first to show the result for an invalid row; print lists it as
            // field errors when the source returns a WebErrorResult.
            print("新增（名称为空）", run(config, input(PageStyle.Insert, Map.of(), goods("", "F"))));
            // The cast assumes this insert returns KeyData; any other result throws
            // ClassCastException, and finally still stops the application.
            KeyData key = (KeyData) print("新增", run(config, input(PageStyle.Insert, Map.of(), goods("苹果", "F"))));
            // The key's single value becomes the Id query parameter, the way ?Id=1 would in a web
            // request, and selects the row for detail, update and delete.
            Map<String, String> byKey = Map.of("Id", key.getSingleValue());
            print("列表", run(config, input(PageStyle.List, Map.of(), null)));
            print("详情", run(config, input(PageStyle.Detail, byKey, null)));
            print("修改", run(config, input(PageStyle.Update, byKey, goods("青菜", "V"))));
            // Detail runs again after the update so the printed JSON shows the changed name and
            // kind.
            print("详情", run(config, input(PageStyle.Detail, byKey, null)));
            print("删除", run(config, input(PageStyle.Delete, byKey, null)));
        } finally {
            app.stop();
        }
    }

    /** 按输入创建数据源并执行 */
    private static Object run(IConfigCreator<ISource> config, NormalInputData input) {
        // A new source object is created for every request from the shared configuration, and
        // getData yields the value that print inspects.
        return config.createObject(input).doAction(input).getData();
    }

    /**
     * 网页那样的请求：页面类型、查询字符串，有提交的数据时为 POST
     */
    private static NormalInputData input(PageStyle style, Map<String, String> query, DataSet post) {
        NormalInputData input = new NormalInputData();
        input.setPageStyle(PageStyleClass.fromPageStyle(style));
        input.setQueryString(new QueryStringProxy(query));
        input.setCallerInfo(CALLER);
        // This reads the style back from input, so setPageStyle must run before it.
        input.setPageSourceInfo(new PageSourceInfo("xml", input.getStyle(), "Goods", false));
        // Only requests that carry submitted data become POST; list, detail and delete keep the
        // method NormalInputData starts with.
        if (post != null) {
            input.setMethod(RequestMethod.POST);
            input.setPostObject(post);
        }
        return input;
    }

    /** 提交的数据：表名为表别名 Goods，列名为字段昵称 */
    private static DataSet goods(String name, String kind) {
        DataSet data = new DataSet("DataNew");
        DataTable table = data.getTables().add("Goods");
        table.getColumns().add("Name", DbDataType.String);
        table.getColumns().add("Kind", DbDataType.String);
        DataRow row = table.newRow();
        row.setItem("Name", name);
        row.setItem("Kind", kind);
        table.getRows().add(row);
        return data;
    }

    /** 打印一步的结果：数据集的 JSON、主键或字段错误 */
    private static Object print(String step, Object result) {
        String text;
        if (result instanceof DataSet) {
            text = ((DataSet) result).toJson();
        } else if (result instanceof KeyData) {
            text = "主键 " + ((KeyData) result).getSingleNickName() + "=" + ((KeyData) result).getSingleValue();
        } else if (result instanceof WebErrorResult) {
            StringBuilder errors = new StringBuilder("字段错误");
            for (FieldErrorInfo error : ((WebErrorResult) result).getFieldInfos()) {
                errors.append(' ').append(error.getNickName()).append(": ").append(error.getMessage());
            }
            text = errors.toString();
        } else {
            // Any other result, including null, goes through String.valueOf, so null prints as
            // "null".
            text = String.valueOf(result);
        }
        System.out.println(step + " -> " + text);
        // The result is returned unchanged, so main can print it and keep it in one expression, as
        // it does with the insert key.
        return result;
    }

    private static void execute(String sql) {
        // Uses its own context around the single statement; close runs in finally even when the
        // SQL fails.
        DbContext context = DbContextUtil.createDefault();
        try {
            context.open();
            DbUtil.executeNonQuery(sql, context);
        } finally {
            context.close();
        }
    }
}
