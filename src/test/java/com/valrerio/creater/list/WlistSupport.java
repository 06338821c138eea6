/*
 * Helpers shared by list-page tests, with the rest in PageSupport. They start the framework with
 * the WlistSex code table, build GET and POST inputs for the list page WlistUsers, and read
 * objects stored in object tables.
 */
package com.valrerio.creater.list;

import com.valrerio.creater.PageSupport;
import com.valrerio.creater.data.DataRow;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DataTable;
import com.valrerio.creater.metadata.PageStyle;
import com.valrerio.creater.sys.NormalInputData;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表页测试的公用方法：代码表 WlistSex、列表页 WlistUsers 的输入、对象表中的对象（其余见 PageSupport）
 */
final class WlistSupport {
    private WlistSupport() {
    }

    /** 启动框架并保证代码表 WlistSex（F 女、M 男）已注册 */
    static void start() {
        // Passes the code-data file name, the code-table name and the rows from
        // PageSupport.SEX_ROWS.
        PageSupport.start("WlistCodeData.xml", "WlistSex", PageSupport.SEX_ROWS);
    }

    /** 用键值对（键、值交替）组成 GET 列表页的输入 */
    static NormalInputData list(String... pairs) {
        return PageSupport.get(PageStyle.List, "WlistUsers", PageSupport.map(pairs));
    }

    /** 列表页的 POST：提交查询条件对象 */
    static NormalInputData post(Object postObject, String... pairs) {
        // postObject becomes the posted body, while pairs become the request parameters.
        return PageSupport.post(PageStyle.List, "WlistUsers", PageSupport.map(pairs), postObject);
    }

    /** 对象表（DataSetObjectUtil.createTable 建的 _类名 列）中的各个对象，没有这个表时为空列表 */
    static <T> List<T> objects(DataSet data, String table, Class<T> type) {
        DataTable t = data.getTables().getItem(table);
        List<T> result = new ArrayList<>();
        if (t != null) {
            for (DataRow row : t.getRows()) {
                // Each row keeps its object in a column named "_" plus the simple class name, such
                // as _ActionResultData. type.cast throws if the stored object is of another type.
                result.add(type.cast(row.getItem("_" + type.getSimpleName())));
            }
        }
        return result;
    }
}
