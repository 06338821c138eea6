/*
 * Shared helpers for record-page tests. They start the framework with the WrecSex code table, make
 * unique table names, write XML table schemes built from field fragments, and send GET and POST
 * requests to the WrecPage page through PageSupport. Submit output is then unpacked into either a
 * KeyData or the sorted nick names of failing fields. The only state they share is the SEQ
 * counter.
 */
package com.valrerio.creater.record;

import com.valrerio.creater.PageSupport;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.FieldErrorInfo;
import com.valrerio.creater.data.KeyData;
import com.valrerio.creater.data.WebErrorResult;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.OutputData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

/**
 * 记录页测试的公用部分：代码表 WrecSex、记录页 WrecPage 的请求、表结构与字段、MariaDB 上的表、提交的结果（其余见 PageSupport）
 */
final class RecordPages {
    /**
     * Counter for table names, so each call within one JVM gets a different number even when the
     * time suffix repeats.
     */
    private static final AtomicInteger SEQ = new AtomicInteger();

    private RecordPages() {
    }

    /** 启动框架并保证代码表 WrecSex（F 女、M 男）已注册 */
    static void start() {
        PageSupport.start("WrecSexCodeData.xml", "WrecSex", PageSupport.SEX_ROWS);
    }

    /** 不重复的表名 */
    static String table(String prefix) {
        // The name is prefix, sequence, then the base-36 form of nanoTime mod one million, all in
        // upper case; for example prefix "a", sequence 1 and remainder 35 give "WREC_A1Z".
        return String.format("WREC_%s%d%s", prefix, SEQ.incrementAndGet(),
                Long.toString(System.nanoTime() % 1_000_000L, 36)).toUpperCase();
    }

    /** 查出一个数 */
    static long count(String sql) {
        // The cast to Number accepts whatever numeric type the driver returns; a non-numeric
        // result throws ClassCastException.
        return ((Number) PageSupport.scalar(sql)).longValue();
    }

    static void drop(String... tables) {
        for (String t : tables) {
            // IF EXISTS lets cleanup also list tables that were never created.
            PageSupport.exec("DROP TABLE IF EXISTS " + t);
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
        return PageSupport.writeDataXml(alias + ".xml", tableName, alias, alias, extra, fields);
    }

    /**
     * 一个字段：属性、字段名、昵称、控件，再加上其他子元素（长度、代码表、约束、编辑…）
     */
    static String field(String attrs, String fieldName, String nick, String control, String inner) {
        // attrs and inner are inserted verbatim, so callers must pass well-formed XML fragments;
        // every field gets Order 10 and is shown in the list, detail, insert and update views.
        return "<dn:Field " + attrs + "><dn:FieldName>" + fieldName + "</dn:FieldName><dn:NickName>" + nick
                + "</dn:NickName><dn:DisplayName>" + nick + "</dn:DisplayName>" + inner
                + "<dn:Control Control='" + control + "' Order='10' DefaultShow='List Detail Insert Update'/></dn:Field>";
    }

    /** 整数自增主键 Id */
    static String idField() {
        return field("DataType='Int' IsKey='true' IsAutoInc='true' IsEmpty='false'", "ID", "Id", "Hidden", "");
    }

    /** GET 请求 */
    static NormalInputData get(PageStyle style, Map<String, String> query) {
        return PageSupport.get(style, "WrecPage", query);
    }

    /** POST 请求，提交的是表名为表别名的数据集 */
    static NormalInputData post(PageStyle style, Map<String, String> query, DataSet data) {
        return PageSupport.post(style, "WrecPage", query, data);
    }

    /** 成功的提交返回主键 */
    static KeyData key(OutputData out) {
        // The failure message is built only when the assertion fails, and error results are
        // flattened through errors.
        return assertInstanceOf(KeyData.class, out.getData(), () -> String.valueOf(errors(out.getData())));
    }

    /** 失败的提交返回各字段的错误：出错字段的昵称 */
    static TreeSet<String> errorFields(OutputData out) {
        WebErrorResult result = assertInstanceOf(WebErrorResult.class, out.getData(), String.valueOf(out.getData()));
        TreeSet<String> names = new TreeSet<>();
        // Null field infos give an empty set; the TreeSet sorts the nick names and drops
        // duplicates.
        if (result.getFieldInfos() != null) {
            for (FieldErrorInfo info : result.getFieldInfos()) {
                names.add(info.getNickName());
            }
        }
        return names;
    }

    /**
     * Turns an error result into its message followed by its field infos for assertion messages;
     * other data is returned unchanged.
     */
    private static Object errors(Object data) {
        if (data instanceof WebErrorResult) {
            WebErrorResult r = (WebErrorResult) data;
            List<Object> list = new ArrayList<>();
            // A missing result still adds a null entry, so the message stays first in the list.
            list.add(r.getResult() == null ? null : r.getResult().getMessage());
            if (r.getFieldInfos() != null) {
                list.addAll(r.getFieldInfos());
            }
            return list;
        }
        return data;
    }
}
