package com.valrerio.creater.list;

import com.valrerio.core.sys.BaseApplication;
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
import com.valrerio.creater.sys.ICallerInfo;
import com.valrerio.creater.sys.ISource;
import com.valrerio.creater.sys.NormalInputData;
import com.valrerio.creater.sys.PageSourceInfo;
import com.valrerio.creater.sys.QueryStringProxy;
import com.valrerio.creater.sys.RequestMethod;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表页测试的公用方法：xml 目录中的表结构文件、MariaDB 上的表、输入数据与数据源配置的执行
 */
final class WlistSupport {
    /** 空的调用者信息，列表页要求它不为 null */
    static final ICallerInfo CALLER = new ICallerInfo() {
        @Override
        public void addInfo(DataSet info) {
        }

        @Override
        public void addInfo(StringBuilder data) {
        }
    };

    private WlistSupport() {
    }

    /**
     * 启动框架并保证代码表 WlistSex（F 女、M 男）已注册：代码表文件在启动时读入，没有时写出文件再重新启动
     */
    static void start() {
        TestApplication.start();
        if (!BaseApplication.getBase().getBaseVariable().getFactoryManager()
                .getCodeFactory(CodeTablePlugInFactory.NAME).contains("WlistSex")) {
            TestApplication.write(xml("Decoder/WlistCodeData.xml"), "<dn:DataNew xmlns:dn='http://www.valrerio.com'>"
                    + "<dn:CodeData RegName='WlistSex'><dn:Row><dn:Value>F</dn:Value><dn:Name>女</dn:Name></dn:Row>"
                    + "<dn:Row><dn:Value>M</dn:Value><dn:Name>男</dn:Name></dn:Row></dn:CodeData></dn:DataNew>");
            TestApplication.start("Develop");
        }
    }

    /** xml 目录中的文件 */
    static Path xml(String relative) {
        return TestApplication.root().resolve("xml").resolve(relative);
    }

    /** 依次在默认库（MariaDB）上执行语句 */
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

    /** 用键值对（键、值交替）组成 GET 列表页的输入 */
    static NormalInputData list(String... pairs) {
        NormalInputData input = NormalInputData.list();
        input.setQueryString(new QueryStringProxy(map(pairs)));
        input.setCallerInfo(CALLER);
        input.setPageSourceInfo(new PageSourceInfo("xml", input.getStyle(), "WlistUsers", false));
        return input;
    }

    /** 列表页的 POST：提交查询条件对象 */
    static NormalInputData post(Object postObject, String... pairs) {
        NormalInputData input = list(pairs);
        input.setMethod(RequestMethod.POST);
        input.setPostObject(postObject);
        return input;
    }

    static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** 读出数据源配置片段，按输入创建数据源并执行，返回数据集 */
    static DataSet run(String xml, NormalInputData input) {
        ISource source = source(xml, input);
        return (DataSet) source.doAction(input).getData();
    }

    @SuppressWarnings("unchecked")
    static ISource source(String xml, NormalInputData input) {
        IConfigCreator<ISource> config = (IConfigCreator<ISource>) ObjectUtil.readXmlFromFactory(xml,
                "__dn_xml_source_factory");
        return config.createObject(input);
    }

    /** 对象表（DataSetObjectUtil.createTable 建的 _类名 列）中的各个对象，没有这个表时为空列表 */
    static <T> List<T> objects(DataSet data, String table, Class<T> type) {
        DataTable t = data.getTables().getItem(table);
        List<T> result = new ArrayList<>();
        if (t != null) {
            for (DataRow row : t.getRows()) {
                result.add(type.cast(row.getItem("_" + type.getSimpleName())));
            }
        }
        return result;
    }

    /** 表中某列的各行值（转成字符串） */
    static List<String> column(DataSet data, String table, String column) {
        DataTable t = data.getTables().getItem(table);
        List<String> result = new ArrayList<>();
        for (DataRow row : t.getRows()) {
            Object value = row.getItem(column);
            result.add(value == null ? null : String.valueOf(value));
        }
        return result;
    }
}
