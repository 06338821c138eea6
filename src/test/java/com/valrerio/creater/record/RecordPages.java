package com.valrerio.creater.record;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.WebErrorResult;
import com.valrerio.creater.decoder.CodeTablePlugInFactory;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.ICallerInfo;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.PageSourceInfo;
import com.valrerio.creater.sys.QueryStringProxy;
import com.valrerio.creater.sys.RequestMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/**
 * 记录页测试的公用部分：像前端那样读数据源配置片段、建输入、执行页面；写表结构文件，建删 MariaDB 表
 */
final class RecordPages {
    private static final AtomicInteger SEQ = new AtomicInteger();
    /** 调用方信息：收下数据集，什么也不做 */
    static final ICallerInfo CALLER = new ICallerInfo() {
        @Override
        public void addInfo(DataSet info) {
        }

        @Override
        public void addInfo(StringBuilder data) {
        }
    };

    private RecordPages() {
    }

    /**
     * 启动框架：代码表文件在启动时读入，所以先写出 Decoder/WrecSexCodeData.xml，当前应用没有读到它时重新启动
     */
    static void start() {
        Path xml = TestApplication.root().resolve("xml");
        TestApplication.write(xml.resolve("Decoder/WrecSexCodeData.xml"), "<dn:DataNew xmlns:dn='http://www.valrerio.com'>"
                + "<dn:CodeData RegName='WrecSex'><dn:Row><dn:Value>F</dn:Value><dn:Name>女</dn:Name></dn:Row>"
                + "<dn:Row><dn:Value>M</dn:Value><dn:Name>男</dn:Name></dn:Row></dn:CodeData></dn:DataNew>");
        if (!TestApplication.start().getBaseVariable().getFactoryManager()
                .getCodeFactory(CodeTablePlugInFactory.NAME).contains("WrecSex")) {
            TestApplication.start("Develop");
        }
    }

    /** 不重复的表名 */
    static String table(String prefix) {
        return String.format("WREC_%s%d%s", prefix, SEQ.incrementAndGet(),
                Long.toString(System.nanoTime() % 1_000_000L, 36)).toUpperCase();
    }

    /** 在默认库（MariaDB）上依次执行语句 */
    static void exec(String... sqls) {
        DbContext context = DbContextUtil.createDefault();
        try {
            context.open();
            for (String sql : sqls) {
                DbUtil.executeNonQuery(sql, context);
            }
        } finally {
            context.close();
        }
    }

    /** 查出一个值 */
    static Object scalar(String sql) {
        DbContext context = DbContextUtil.createDefault();
        try {
            context.open();
            return DbUtil.executeScalar(sql, context);
        } finally {
            context.close();
        }
    }

    /** 查出一个数 */
    static long count(String sql) {
        return ((Number) scalar(sql)).longValue();
    }

    static void drop(String... tables) {
        for (String t : tables) {
            exec("DROP TABLE IF EXISTS " + t);
        }
    }

    /**
     * 写出 Data/{alias}.xml 表结构
     *
     * @param extra  Table 下字段之前的元素（如 FakeDeleteInfo）
     * @param fields 各个 Field 元素
     * @return 文件名
     */
    static String scheme(String tableName, String alias, String extra, String... fields) {
        String file = alias + ".xml";
        TestApplication.write(TestApplication.root().resolve("xml/Data/" + file),
                "<dn:DataNew xmlns:dn='http://www.valrerio.com'><dn:Table TableName='" + tableName + "' TableAlias='" + alias
                        + "' NameField='Name'><dn:TableDesc>" + alias + "</dn:TableDesc>" + extra + String.join("", fields)
                        + "</dn:Table></dn:DataNew>");
        return file;
    }

    /**
     * 一个字段：属性、字段名、昵称、控件，再加上其他子元素（长度、代码表、约束、编辑…）
     */
    static String field(String attrs, String fieldName, String nick, String control, String inner) {
        return "<dn:Field " + attrs + "><dn:FieldName>" + fieldName + "</dn:FieldName><dn:NickName>" + nick
                + "</dn:NickName><dn:DisplayName>" + nick + "</dn:DisplayName>" + inner
                + "<dn:Control Control='" + control + "' Order='10' DefaultShow='List Detail Insert Update'/></dn:Field>";
    }

    /** 整数自增主键 Id */
    static String idField() {
        return field("DataType='Int' IsKey='true' IsAutoInc='true' IsEmpty='false'", "ID", "Id", "Hidden", "");
    }

    /** 读配置片段，像前端那样建数据源并执行 */
    static OutputData run(String sourceXml, NormalInputData input) {
        @SuppressWarnings("unchecked")
        IConfigCreator<ISource> config = (IConfigCreator<ISource>) ObjectUtil.readXmlFromFactory(sourceXml,
                "__dn_xml_source_factory");
        return config.createObject(input).doAction(input);
    }

    /** GET 请求 */
    static NormalInputData get(PageStyle style, Map<String, String> query) {
        NormalInputData input = new NormalInputData();
        input.setPageStyle(PageStyleClass.fromPageStyle(style));
        input.setQueryString(new QueryStringProxy(query));
        input.setCallerInfo(CALLER);
        // 前端按网址 ~/xml/{页面}/!{数据源} 记下的来源
        input.setPageSourceInfo(new PageSourceInfo("xml", input.getStyle(), "WrecPage", false));
        return input;
    }

    /** POST 请求，提交的是表名为表别名的数据集 */
    static NormalInputData post(PageStyle style, Map<String, String> query, DataSet data) {
        NormalInputData input = get(style, query);
        input.setMethod(RequestMethod.POST);
        input.setPostObject(data);
        return input;
    }

    /**
     * 提交的数据集：一个表名为表别名的表，一行，列名为字段昵称（值都按字符串提交，同网页表单）
     */
    static DataSet postData(String alias, Map<String, ?> values) {
        DataSet ds = new DataSet("DataNew");
        DataTable table = ds.getTables().add(alias);
        DataRow row = table.newRow();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            table.getColumns().add(e.getKey(), DbDataType.String);
        }
        for (Map.Entry<String, ?> e : values.entrySet()) {
            row.setItem(e.getKey(), e.getValue());
        }
        table.getRows().add(row);
        return ds;
    }

    /** 有序的键值对 */
    static Map<String, String> map(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** 成功的提交返回主键 */
    static KeyData key(OutputData out) {
        return assertInstanceOf(KeyData.class, out.getData(), () -> String.valueOf(errors(out.getData())));
    }

    /** 失败的提交返回各字段的错误：出错字段的昵称 */
    static TreeSet<String> errorFields(OutputData out) {
        WebErrorResult result = assertInstanceOf(WebErrorResult.class, out.getData(), String.valueOf(out.getData()));
        TreeSet<String> names = new TreeSet<>();
        if (result.getFieldInfos() != null) {
            for (FieldErrorInfo info : result.getFieldInfos()) {
                names.add(info.getNickName());
            }
        }
        return names;
    }

    private static Object errors(Object data) {
        if (data instanceof WebErrorResult) {
            WebErrorResult r = (WebErrorResult) data;
            List<Object> list = new ArrayList<>();
            list.add(r.getResult() == null ? null : r.getResult().getMessage());
            if (r.getFieldInfos() != null) {
                list.addAll(r.getFieldInfos());
            }
            return list;
        }
        return data;
    }

    /**
     * 载入主代码带的取唯一 ID 存储过程（MySQL 形式）：跳过注释行，DELIMITER 行切换分隔符
     */
    static void loadUniIdProcedure() {
        List<String> sqls = new ArrayList<>();
        String delimiter = ";";
        StringBuilder current = new StringBuilder();
        try (InputStream in = RecordPages.class.getResourceAsStream("/sql/mysql-sp_get_uni_id.sql")) {
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                String trimmed = line.trim();
                if (trimmed.startsWith("--") || trimmed.isEmpty() && current.length() == 0) {
                    continue;
                }
                if (trimmed.startsWith("DELIMITER ")) {
                    delimiter = trimmed.substring("DELIMITER ".length()).trim();
                    continue;
                }
                current.append(line).append('\n');
                if (trimmed.endsWith(delimiter)) {
                    String sql = current.toString().trim();
                    sqls.add(sql.substring(0, sql.length() - delimiter.length()));
                    current.setLength(0);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        exec(sqls.toArray(new String[0]));
    }
}
