package com.valrerio.creater.hook;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.TestApplication;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.DbContextUtil;
import com.valrerio.creater.data.DbUtil;
import com.valrerio.creater.metadata.IPageStyle;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.PageSourceInfo;
import com.valrerio.creater.sys.QueryStringProxy;
import com.valrerio.creater.sys.RequestMethod;

import java.util.Map;

/**
 * 钩子测试的公用方法：在默认连接（MariaDB）上建表、执行语句，按页面的做法读入数据源配置并执行一次请求
 */
final class HookSupport {
    private HookSupport() {
    }

    /**
     * 写出表结构文件 Data/{alias}.xml（字段 Id 自增主键、Name），建表 {table} 和记录动作的 {table}_LOG(ID, MSG)
     */
    static void createItems(String table, String alias) {
        TestApplication.write(TestApplication.root().resolve("xml/Data/" + alias + ".xml"),
                "<dn:DataNew xmlns:dn='http://www.valrerio.com'>"
                        + "<dn:Table TableName='" + table + "' TableAlias='" + alias + "' NameField='Name'><dn:TableDesc>物品</dn:TableDesc>"
                        + "<dn:Field DataType='Int' IsKey='true' IsAutoInc='true'><dn:FieldName>ID</dn:FieldName>"
                        + "<dn:NickName>Id</dn:NickName><dn:DisplayName>编号</dn:DisplayName><dn:Control Control='Hidden' Order='10' DefaultShow='List Detail'/></dn:Field>"
                        + "<dn:Field DataType='String'><dn:FieldName>NAME</dn:FieldName><dn:NickName>Name</dn:NickName>"
                        + "<dn:DisplayName>名称</dn:DisplayName><dn:Control Control='Text' Order='20' DefaultShow='List Detail Insert Update'/></dn:Field>"
                        + "</dn:Table></dn:DataNew>");
        dropItems(table);
        exec("CREATE TABLE " + table + " (ID INT AUTO_INCREMENT PRIMARY KEY, NAME VARCHAR(50))",
                "CREATE TABLE " + table + "_LOG (ID INT AUTO_INCREMENT PRIMARY KEY, MSG VARCHAR(100))");
    }

    static void dropItems(String table) {
        exec("DROP TABLE IF EXISTS " + table, "DROP TABLE IF EXISTS " + table + "_LOG");
    }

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

    static String scalar(String sql) {
        DbContext context = DbContextUtil.createDefault();
        try {
            context.open();
            return String.valueOf(DbUtil.executeScalar(sql, context));
        } finally {
            context.close();
        }
    }

    /** 一列的各行，按 ID 排序，用 | 连接 */
    static String joined(String table, String column) {
        return scalar("SELECT GROUP_CONCAT(" + column + " ORDER BY ID SEPARATOR '|') FROM " + table);
    }

    @SuppressWarnings("unchecked")
    static IConfigCreator<ISource> config(String xml) {
        return (IConfigCreator<ISource>) ObjectUtil.readXmlFromFactory(xml, "__dn_xml_source_factory");
    }

    /** 读入数据源配置，为这次请求创建数据源并执行，返回输出的数据 */
    static Object run(String xml, NormalInputData input) {
        return config(xml).createObject(input).doAction(input).getData();
    }

    static NormalInputData input(IPageStyle style, RequestMethod method, Map<String, String> query, Object post) {
        NormalInputData input = new NormalInputData();
        input.setPageStyle(style);
        input.setMethod(method);
        input.setQueryString(new QueryStringProxy(query));
        input.setPostObject(post);
        input.setPageSourceInfo(new PageSourceInfo("xml", style, "Whook", false));
        return input;
    }
}
