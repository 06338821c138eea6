/*
 * Expression functions under the DB prefix. executeSql runs a query on a named database context
 * and returns the result table, getRowData joins one column of a table into a comma-separated
 * string, and executeSqlAndGetRow chains the two.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.annotation.JuelContainer;
import com.valrerio.creater.data.annotation.JuelMethod;

@JuelContainer(prefix = "DB")
public class DbJuelFunction {
    @JuelMethod
    public static DataTable executeSql(String context, String sql) {
        DbContextConfig dbContextConfig = DbContextUtil.getDbContextConfig(context);
        // Fails with the given message when no configuration exists for the context name.
        AssertKit.notNull(dbContextConfig, context + "对应的数据库连接不存在");

        DataSet ds = new DataSet();
        SqlSelector selector = new SqlSelector(dbContextConfig.createDbContext(), ds);
        // Results go into a new DataSet under the table name resultSet, which is then read back by
        // that name.
        selector.select("resultSet", sql);
        return ds.getTables().getItem("resultSet");
    }

    @JuelMethod
    public static String getRowData(DataTable table, String column) {
        StringBuffer res = new StringBuffer();
        for (DataRow row : table.getRows()) {
            // Each value is converted to String; if the conversion gives null, StringBuffer
            // appends the text null.
            String value = (String) ObjectUtil.value(
                    row.getItem(column), String.class
            );
            // A comma goes only between values, so an empty table gives an empty string.
            if (res.length() > 0) {
                res.append(",");
            }
            res.append(value);
        }
        return res.toString();
    }

    @JuelMethod
    public static String executeSqlAndGetRow(String context, String sql, String column) {
        return getRowData(executeSql(context, sql), column);
    }
}
