/*
 * Helpers shared by page tests. They write code data and table structure files into the test xml
 * folder and run SQL statements or classpath scripts on the default database context or a given
 * one. They also build NormalInputData requests as the front end does. The run helpers chain these
 * steps: read a source config snippet through the source factory, create an ISource for the
 * request, execute it, and unwrap the output data or data set.
 */
package com.valrerio.creater;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.decoder.CodeTablePlugInFactory;
import com.valrerio.creater.metadata.DbDataType;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.metadata.PageStyleClass;
import com.valrerio.creater.sys.ICallerInfo;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.OutputData;
import com.valrerio.creater.sys.PageSourceInfo;
import com.valrerio.creater.sys.QueryStringProxy;
import com.valrerio.creater.sys.RequestMethod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面测试共用的方法：在默认库（MariaDB）上执行语句，写出 xml 目录中的代码数据与表结构，像前端那样建请求、读数据源配置片段并执行
 */
public final class PageSupport {
    /** 各个 xml 文件的根元素开头 */
    public static final String NS = "<dn:DataNew xmlns:dn='http://www.valrerio.com'>";
    /** 代码数据的两行：F 女、M 男 */
    public static final String SEX_ROWS = "<dn:Row><dn:Value>F</dn:Value><dn:Name>女</dn:Name></dn:Row>"
            + "<dn:Row><dn:Value>M</dn:Value><dn:Name>男</dn:Name></dn:Row>";
    /** 空的调用者信息：收下数据集，什么也不做（列表页等要求它不为 null） */
    public static final ICallerInfo CALLER = new ICallerInfo() {
        @Override
        public void addInfo(DataSet info) {
        }

        @Override
        public void addInfo(StringBuilder data) {
        }
    };

    private PageSupport() {
    }

    /** xml 目录中的文件 */
    public static Path xml(String relative) {
        return TestApplication.root().resolve("xml").resolve(relative);
    }

    /** 代码数据文件的内容：一个代码表及其各行 */
    public static String codeData(String regName, String rows) {
        // Example: codeData("StartSex", SEX_ROWS) gives one CodeData element with RegName StartSex
        // wrapping both rows, inside the root element.
        return NS + "<dn:CodeData RegName='" + regName + "'>" + rows + "</dn:CodeData></dn:DataNew>";
    }

    /** 启动框架并保证代码表已注册：代码表文件在启动时读入，所以先写出 Decoder/{file}，当前应用没有读到它时重新启动 */
    public static void start(String file, String regName, String rows) {
        // Written first because code tables are read only when the framework starts.
        TestApplication.write(xml("Decoder/" + file), codeData(regName, rows));
        // If the app returned by start does not list regName, it is started again in Develop mode
        // so startup reads the Decoder files again.
        if (!TestApplication.start().getBaseVariable().getFactoryManager()
                .getCodeFactory(CodeTablePlugInFactory.NAME).contains(regName)) {
            TestApplication.start("Develop");
        }
    }

    /** 表结构文件的内容：Table 下先是 extra（如 FakeDeleteInfo、Tree），再是各个 Field 元素 */
    public static String dataXml(String tableName, String alias, String desc, String extra, String... fields) {
        // Every table gets NameField Name; desc, extra and fields are inserted as raw XML in that
        // order.
        return NS + "<dn:Table TableName='" + tableName + "' TableAlias='" + alias + "' NameField='Name'><dn:TableDesc>"
                + desc + "</dn:TableDesc>" + extra + String.join("", fields) + "</dn:Table></dn:DataNew>";
    }

    /** 写出 xml/Data/{file} 表结构，返回文件名 */
    public static String writeDataXml(String file, String tableName, String alias, String desc, String extra,
                                      String... fields) {
        TestApplication.write(xml("Data/" + file), dataXml(tableName, alias, desc, extra, fields));
        // Returns the file name so it can go straight to a reader such as CreaterDataXml.create.
        return file;
    }

    /** 依次在默认库（MariaDB）上执行语句 */
    public static void exec(String... sqls) {
        // Each call opens a new default context and closes it in finally. Statements run in order,
        // and the first failing one stops the rest.
        DbContext context = DbContextUtil.createDefault();
        try {
            context.open();
            exec(context, sqls);
        } finally {
            context.close();
        }
    }

    /** 依次在给定连接上执行语句 */
    public static void exec(DbContext context, String... sqls) {
        for (String sql : sqls) {
            DbUtil.executeNonQuery(sql, context);
        }
    }

    /** 在默认库上查出一个值 */
    public static Object scalar(String sql) {
        DbContext context = DbContextUtil.createDefault();
        try {
            context.open();
            // The value is returned before close runs in finally.
            return DbUtil.executeScalar(sql, context);
        } finally {
            context.close();
        }
    }

    /** 在默认库上载入类路径中的 SQL 脚本并逐条执行 */
    public static void runScript(String resource) {
        exec(splitScript(resource));
    }

    /** 在给定连接上载入类路径中的 SQL 脚本（如 /sql/mysql-sp_get_uni_id.sql）并逐条执行 */
    public static void runScript(DbContext context, String resource) {
        exec(context, splitScript(resource));
    }

    /** 切分脚本：跳过 -- 注释行，按 DELIMITER 行切换分隔符（同 mysql 客户端），$$ 包围的函数体中的分号不切分（PostgreSQL 的函数） */
    private static String[] splitScript(String resource) {
        List<String> result = new ArrayList<>();
        // Current statement terminator; a DELIMITER line replaces it for the lines that follow.
        String delimiter = ";";
        // True inside a $$ block, where a terminator does not end the statement.
        boolean inDollar = false;
        StringBuilder current = new StringBuilder();
        // getResourceAsStream returns null for a missing resource, hence the check;
        // try-with-resources closes the stream.
        try (InputStream in = PageSupport.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalArgumentException("类路径中没有脚本" + resource);
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String trimmed = line.trim();
                // Blank and -- comment lines are skipped only between statements; inside one they
                // stay part of its text.
                if (current.length() == 0 && (trimmed.isEmpty() || trimmed.startsWith("--"))) {
                    continue;
                }
                // DELIMITER lines are consumed and never emitted, e.g. DELIMITER // makes later
                // statements end at //.
                if (trimmed.toUpperCase().startsWith("DELIMITER ")) {
                    delimiter = trimmed.substring("DELIMITER ".length()).trim();
                    continue;
                }
                // $$ 成对出现，奇数个时进入或离开函数体
                inDollar ^= (trimmed.split("\\$\\$", -1).length - 1) % 2 == 1;
                // The untrimmed line is kept so the statement keeps its layout.
                current.append(line).append('\n');
                if (!inDollar && trimmed.endsWith(delimiter)) {
                    String sql = current.toString().trim();
                    // The terminator is cut from the trimmed text, e.g. "SELECT 1;" gives "SELECT
                    // 1".
                    result.add(sql.substring(0, sql.length() - delimiter.length()).trim());
                    current.setLength(0);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Text after the last terminator is still returned as a final statement.
        if (current.toString().trim().length() > 0) {
            result.add(current.toString().trim());
        }
        return result.toArray(new String[0]);
    }

    /** 有序的键值对（键、值交替） */
    public static Map<String, String> map(String... kv) {
        Map<String, String> map = new LinkedHashMap<>();
        // Keys and values alternate, and LinkedHashMap keeps argument order, e.g.
        // map("a","1","b","2") gives {a=1, b=2}. An odd count throws
        // ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    /** 前端的请求：页面样式、方法、查询串、提交的对象，调用者信息为 CALLER，来源为网址 ~/xml/{页面}/!{page} */
    public static NormalInputData input(IPageStyle style, RequestMethod method, Map<String, String> query,
                                        Object postObject, String page) {
        NormalInputData input = new NormalInputData();
        input.setPageStyle(style);
        input.setMethod(method);
        input.setQueryString(new QueryStringProxy(query));
        input.setPostObject(postObject);
        input.setCallerInfo(CALLER);
        // Placed after setPageStyle because it reads the style just set.
        input.setPageSourceInfo(new PageSourceInfo("xml", input.getStyle(), page, false));
        return input;
    }

    /** GET 请求 */
    public static NormalInputData get(PageStyle style, String page, Map<String, String> query) {
        return input(PageStyleClass.fromPageStyle(style), RequestMethod.GET, query, null, page);
    }

    /** POST 请求 */
    public static NormalInputData post(PageStyle style, String page, Map<String, String> query, Object postObject) {
        return input(PageStyleClass.fromPageStyle(style), RequestMethod.POST, query, postObject, page);
    }

    /** 提交的数据集：一个表名为表别名的表，一行，列名为字段昵称（值都按字符串提交，同网页表单） */
    public static DataSet postData(String alias, Map<String, ?> values) {
        DataSet ds = new DataSet("DataNew");
        DataTable table = ds.getTables().add(alias);
        DataRow row = table.newRow();
        for (Map.Entry<String, ?> e : values.entrySet()) {
            // All columns are declared as String before any value is set, since form posts carry
            // every value as text.
            table.getColumns().add(e.getKey(), DbDataType.String);
        }
        for (Map.Entry<String, ?> e : values.entrySet()) {
            row.setItem(e.getKey(), e.getValue());
        }
        // The row joins the table only after its values are filled.
        table.getRows().add(row);
        return ds;
    }

    /** 读出数据源配置片段 */
    @SuppressWarnings("unchecked")
    public static IConfigCreator<ISource> config(String xml) {
        // The unchecked cast takes the source factory's result to be an IConfigCreator<ISource>.
        return (IConfigCreator<ISource>) ObjectUtil.readXmlFromFactory(xml, "__dn_xml_source_factory");
    }

    /** 读出数据源配置片段，为这次请求创建数据源 */
    public static ISource source(String xml, NormalInputData input) {
        return config(xml).createObject(input);
    }

    /** 读配置片段，像前端那样建数据源并执行 */
    public static OutputData run(String xml, NormalInputData input) {
        return source(xml, input).doAction(input);
    }

    /** 执行页面，返回输出的数据 */
    public static Object data(String xml, NormalInputData input) {
        return run(xml, input).getData();
    }

    /** 执行页面，返回输出的数据集 */
    public static DataSet dataSet(String xml, NormalInputData input) {
        // Throws ClassCastException when the page outputs something other than a DataSet.
        return (DataSet) data(xml, input);
    }

    /** 表中某列的各行值（转成字符串） */
    public static List<String> column(DataSet data, String table, String column) {
        DataTable t = data.getTables().getItem(table);
        List<String> result = new ArrayList<>();
        for (DataRow row : t.getRows()) {
            Object value = row.getItem(column);
            // Null cells stay null instead of becoming the text null.
            result.add(value == null ? null : String.valueOf(value));
        }
        return result;
    }
}
