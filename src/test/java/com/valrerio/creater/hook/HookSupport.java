/*
 * Helpers shared by the hook tests: create and drop an item table with its log table and a
 * matching data XML file, read a column back as one string, and build requests for the Whook page.
 */
package com.valrerio.creater.hook;

import com.valrerio.creater.PageSupport;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.RequestMethod;

import java.util.Map;

/**
 * 钩子测试的公用方法：在默认连接（MariaDB）上建表，钩子页面 Whook 的请求（其余见 PageSupport）
 */
final class HookSupport {
    /**
     * The private constructor prevents instances; only the static methods are meant for use.
     */
    private HookSupport() {
    }

    /**
     * 写出表结构文件 Data/{alias}.xml（字段 Id 自增主键、Name），建表 {table} 和记录动作的 {table}_LOG(ID, MSG)
     */
    static void createItems(String table, String alias) {
        // Two fields: ID, a hidden auto-increment key, and NAME, a text field shown on list,
        // detail, insert and update pages.
        PageSupport.writeDataXml(alias + ".xml", table, alias, "物品", "",
                "<dn:Field DataType='Int' IsKey='true' IsAutoInc='true'><dn:FieldName>ID</dn:FieldName>"
                        + "<dn:NickName>Id</dn:NickName><dn:DisplayName>编号</dn:DisplayName><dn:Control Control='Hidden' Order='10' DefaultShow='List Detail'/></dn:Field>",
                "<dn:Field DataType='String'><dn:FieldName>NAME</dn:FieldName><dn:NickName>Name</dn:NickName>"
                        + "<dn:DisplayName>名称</dn:DisplayName><dn:Control Control='Text' Order='20' DefaultShow='List Detail Insert Update'/></dn:Field>");
        // Dropping first lets a later run start from fresh tables even if an earlier run left some
        // behind.
        dropItems(table);
        PageSupport.exec("CREATE TABLE " + table + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(50))",
                "CREATE TABLE " + table + "_LOG (ID INT AUTO_INCREMENT PRIMARY KEY, MSG VARCHAR(100))");
    }

    static void dropItems(String table) {
        PageSupport.exec("DROP TABLE IF EXISTS " + table, "DROP TABLE IF EXISTS " + table + "_LOG");
    }

    /** 一列的各行，按 ID 排序，用 | 连接 */
    static String joined(String table, String column) {
        // For example, rows 'a' then 'b' come back as "a|b"; ordering by ID keeps the insert
        // order.
        return String.valueOf(PageSupport.scalar("SELECT GROUP_CONCAT(" + column + " ORDER BY ID SEPARATOR '|') FROM " + table));
    }

    /** 钩子页面的请求：来源为网址 ~/xml/{页面}/!Whook */
    static NormalInputData input(IPageStyle style, RequestMethod method, Map<String, String> query, Object post) {
        // Every request goes to the page named Whook.
        return PageSupport.input(style, method, query, post, "Whook");
    }
}
