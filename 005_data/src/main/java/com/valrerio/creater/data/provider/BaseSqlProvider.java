/*
 * Generates SQL text for databases that page with MySQL-style LIMIT offset, count. List and
 * left-join queries are assembled by string formatting from clauses supplied by the caller, and
 * paging is added only when an end row is given. The left-join form first passes its inputs
 * through LeftJoinListSqlContext, which checks them and rewrites the table placeholders to fixed
 * aliases. Other methods build function calls and month-to-date expressions, fetch unique ids and
 * fill a DataSet through an adapter.
 */
package com.valrerio.creater.data.provider;

import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.creater.data.DataSet;
import com.valrerio.creater.data.DbContext;
import com.valrerio.creater.data.IListSqlContext;
import com.valrerio.creater.data.ISimpleAdapter;
import com.valrerio.creater.data.ISqlProvider;
import com.valrerio.creater.data.provider.impl.UniIdProc;
import com.valrerio.creater.metadata.IFieldInfo;

import java.text.MessageFormat;

import org.apache.commons.lang3.StringUtils;

/**
 * 数据库操作SQL语句的提供<br/>
 * 此类为使用LIMIT分页的数据库的基类<br/>
 */
public abstract class BaseSqlProvider implements ISqlProvider {

    /**
     * Wraps the join in a subquery aliased with the left table's own name. selectFields,
     * whereClause and orderBy are therefore written against that name, while the inner columns use
     * the main and rightRef aliases.
     */
    @Override
    public IListSqlContext getLeftJoinListSql(String selectFields, String selectLeftFields, String leftTable,
            String selectRightFields, String rightTable, IFieldInfo[] keyFields, String onClause, String whereClause,
            String orderBy, int startNum, int endNum) {

        //拼装SQL语句
        LeftJoinListSqlContext leftJoinListSqlContext = new LeftJoinListSqlContext(selectFields, selectLeftFields,
                leftTable, selectRightFields, rightTable, onClause, whereClause, orderBy, startNum, endNum);
        // 获取处理后的左表查询子句
        selectLeftFields = leftJoinListSqlContext.getSelectLeftFields();
        // 获取处理后的右表查询子句
        selectRightFields = leftJoinListSqlContext.getSelectRightFields();
        // 获取处理后的左右表关联条件子句
        onClause = leftJoinListSqlContext.getOnClause();
        // 获取处理后的from的where条件子句
        whereClause = leftJoinListSqlContext.getWhereClause();
        // 获取处理后的排序条件
        orderBy = leftJoinListSqlContext.getOrderBy();


        String commandText;
        // As in getListSql, endNum 0 means no LIMIT; otherwise the row count is endNum minus
        // startNum.
        if (endNum == 0) {
            commandText = String
                    .format("SELECT %s FROM (SELECT %s,%s FROM %s AS main LEFT JOIN %s AS rightRef %s) AS %s %s %s",
                            selectFields, selectLeftFields, selectRightFields, leftTable, rightTable, onClause,
                            leftTable, whereClause, orderBy);
        } else {
            commandText = String
                    .format("SELECT %s FROM (SELECT %s,%s FROM %s AS main LEFT JOIN %s AS rightRef %s) AS %s %s %s LIMIT %d, %d",
                            selectFields, selectLeftFields, selectRightFields, leftTable, rightTable, onClause,
                            leftTable, whereClause, orderBy, startNum, endNum - startNum);
        }

        // The assembled text is returned in the same context type as a plain list query.
        return new NormalListSqlContext(commandText);
    }

    /**
     * 获取列表查询的SQL语句<br/>
     *
     * @param selectFields 要查询的字段<br/>
     * @param tableName    表名<br/>
     * @param keyFields    要查询的实体的主键字段元数据<br/>
     * @param whereClause  条件字符串，以WHERE开头<br/>
     * @param orderBy      排序条件字符串，以ORDER BY开头<br/>
     * @param startNum     起始行号，从0开始<br/>
     * @param endNum       结束行号，为0时表示不限制行数<br/>
     */
    @Override
    public IListSqlContext getListSql(String selectFields, String tableName, IFieldInfo[] keyFields, String whereClause,
            String orderBy, int startNum, int endNum) {
        // whereClause and orderBy may be null; they are emptied below so that String.format does
        // not print the word null into the SQL.
        AssertKit.notEmpty(selectFields, "selectFields不能为空");
        AssertKit.notEmpty(tableName, "tableName不能为空", this);
        AssertKit.isTrue(startNum >= 0, "startNum必须大于等于0");
        AssertKit.isTrue(endNum >= 0, "endNum必须大于等于0");
        whereClause = StringKit.nullToEmpty(whereClause);
        orderBy = StringKit.nullToEmpty(orderBy);

        String commandText;
        // With startNum 20 and endNum 30 the result is LIMIT 20, 10, which skips 20 rows and
        // returns 10.
        if (endNum == 0) {
            // The clauses are inserted verbatim, so each one must carry its own WHERE or ORDER BY
            // keyword.
            commandText = String.format("SELECT %s FROM %s %s %s", selectFields, tableName, whereClause, orderBy);
        } else {
            commandText = String
                    .format("SELECT %s FROM %s %s %s LIMIT %d, %d", selectFields, tableName, whereClause, orderBy,
                            startNum, endNum - startNum);
        }

        return new NormalListSqlContext(commandText);
    }

    /**
     * 获取SQL函数调用字符串<br/>
     *
     * @param type   函数名<br/>
     * @param values 参数值序列<br/>
     * @return 返回SQL函数调用字符串，不支持的函数或参数个数返回空字符串<br/>
     */
    @Override
    public String getFunction(String type, Object... values) {
        // Names are matched case-insensitively except PREFIX_CHANGE, which must be upper case;
        // values are inserted as text and are not bound as parameters.
        AssertKit.notEmpty(type);
        if ("SUBSTRING".equalsIgnoreCase(type) && values.length == 3) {
            return "SUBSTRING(" + values[0] + ", " + values[1] + ", " + values[2] + ")";
        } else if ("SUBSTRING".equalsIgnoreCase(type) && values.length == 2) {
            return "SUBSTRING(" + values[0] + ", " + values[1] + ")";
        } else if ("SYSDATE".equalsIgnoreCase(type)) {
            return "SYSDATE()";
        } else if ("LENGTH".equalsIgnoreCase(type)) {
            // MessageFormat places only the first value, so values [name] give LENGTH(name).
            return MessageFormat.format("LENGTH({0})", values);
        } else if ("PREFIX_CHANGE".equals(type) && values.length == 3) {
            // Values code, 3, AB give CONCAT('AB',SUBSTR(code,3)), which replaces the first two
            // characters of code with AB.
            return "CONCAT('" + values[2] + "',SUBSTR(" + values[0] + "," + values[1] + "))";
        }
        return "";
    }

    /**
     * 生成将月份字段值按指定日期格式转换为日期的SQL表达式<br/>
     * 年份须为yyyy或yy，月份须为MM或M<br/>
     */
    @Override
    public String monthStrToDate(String fieldName, String format) {
        // Distance between the first and last y: 3 for yyyy and 1 for yy; a format with no y gives
        // 0 and is rejected.
        int yyyyIndex = format.lastIndexOf('y') - format.indexOf('y');
        if ((yyyyIndex != 1 && yyyyIndex != 3)) {
            throw new IllegalArgumentException("指定月份控件的日期格式不合法：" + format);
        }
        // Distance 1 for MM and 0 for M; a format without M also gives 0 and passes here, then
        // fails at the month replacement below.
        int MMindex = format.lastIndexOf('M') - format.indexOf('M');
        if ((MMindex != 0 && MMindex != 1)) {
            throw new IllegalArgumentException("指定月份控件的日期格式不合法：" + format);
        }
        String value;
        // yyyy is tested before yy because every yyyy format also contains yy.
        if (StringUtils.contains(format, "yyyy")) {
            value = StringUtils.replace(format, "yyyy", "%Y");
        } else if (StringUtils.contains(format, "yy")) {
            value = StringUtils.replace(format, "yy", "%y");
        } else {
            throw new IllegalArgumentException(
                    "指定月份控件的日期格式不合法：" + format + "mysql数据库年份只能为4位yyyy或2位yy。");
        }

        if (StringUtils.contains(format, "MM")) {
            // %m is MySQL's zero-padded month and %c its unpadded month, matching MM and M.
            value = StringUtils.replace(value, "MM", "%m");
        } else if (StringUtils.contains(format, "M")) {
            value = StringUtils.replace(value, "M", "%c");
        } else {
            throw new IllegalArgumentException(
                    "指定月份控件的日期格式不合法：" + format + "mysql数据库月份只能为2位MM或1位M。");
        }
        // Appends -01 to the stored month and -%d to the pattern: field month with yyyy-MM yields
        // str_to_date(concat(`month`,'-01'),'%Y-%m-%d').
        format = String.format("str_to_date(concat(`%s`,'-01'),", fieldName);
        return format + "'" + value + "-%d')";
    }

    /**
     * 获取唯一ID<br/>
     */
    @Override
    public String getUniId(String appKey, DbContext db) {
        return UniIdProc.execute(appKey, db);
    }

    /**
     * 设置查询数据<br/>
     * 使用给定的适配器填充数据<br/>
     */
    @Override
    public void setListData(IListSqlContext context, ISimpleAdapter adpater, DataSet dataSet, int startRecord,
            int maxRecords, String table) {
        // Filling is left to the adapter, which writes into the named table; for these databases
        // the row window comes from the LIMIT in the generated SQL.
        AssertKit.notNull(adpater);
        AssertKit.notNull(dataSet);
        AssertKit.notNull(table);
        adpater.fill(dataSet, table);
    }

    /**
     * 获取Like子语句中的脱离字符<br/>
     */
    @Override
    public String getLikeEscape() {
        // A one-character string holding a single backslash.
        return "\\";
    }

    /**
     * 是否支持空值查询，即IS NULL和IS NOT NULL<br/>
     */
    @Override
    public boolean isSupportEmptyCheck() {
        return true;
    }

    /**
     * 左连接的拼装参数<br/>
     */
    public static class LeftJoinListSqlContext {
        /**
         * 查询需要的列字符串<br/>
         */
        private String selectFields;

        /**
         * 主数据查询字段<br/>
         */
        private String selectLeftFields;

        /**
         * 主数据查询表名<br/>
         */
        private String leftTableName;

        /**
         * 右表查询字段<br/>
         */
        private String selectRightFields;

        /**
         * 右表查询表名<br/>
         */
        private String rightTableName;

        /**
         * The join and filter clauses plus the paging window; the three clauses may arrive null
         * and are emptied by handle.
         */
        private String onClause;
        private String whereClause;
        private String orderBy;
        private int startNum;
        private int endNum;

        /**
         * Stores every argument and then checks and rewrites them at once, so the getters always
         * return the processed values.
         */
        public LeftJoinListSqlContext(String selectFields, String selectLeftFields, String leftTableName,
                String selectRightFields, String rightTableName, String onClause, String whereClause, String orderBy,
                int startNum, int endNum) {
            this.selectFields = selectFields;
            this.selectLeftFields = selectLeftFields;
            this.leftTableName = leftTableName;
            this.selectRightFields = selectRightFields;
            this.rightTableName = rightTableName;
            this.onClause = onClause;
            this.whereClause = whereClause;
            this.orderBy = orderBy;
            this.startNum = startNum;
            this.endNum = endNum;

            this.handle();
        }

        /**
         * 获取主数据查询需要的列字符串<br/>
         */
        public String getSelectLeftFields() {
            return selectLeftFields;
        }

        /**
         * 获取右表查询字段<br/>
         */
        public String getSelectRightFields() {
            return selectRightFields;
        }

        /**
         * 获取左右表关联条件字符串
         */
        public String getOnClause() {
            return onClause;
        }

        /**
         * 获取from的where条件字符串
         */
        public String getWhereClause() {
            return whereClause;
        }

        /**
         * 获取from的排序条件字符串
         */
        public String getOrderBy() {
            return orderBy;
        }

        /**
         * 处理入参<br/>
         * 将[mainTable]、[rightTable]占位替换为main、rightRef别名<br/>
         */
        private void handle() {
            // Non-empty checks cover only the field lists and table names; the three clauses may
            // still be null.
            AssertKit.notEmpty(selectFields, "selectFields不能为空");
            AssertKit.notEmpty(selectLeftFields, "selectLeftFields不能为空");
            AssertKit.notEmpty(leftTableName, "leftTableName不能为空");
            AssertKit.notEmpty(selectRightFields, "selectRightFields不能为空");
            AssertKit.notEmpty(rightTableName, "rightTableName不能为空");
            AssertKit.isTrue(startNum >= 0, "startNum必须大于等于0");
            AssertKit.isTrue(endNum >= 0, "endNum必须大于等于0");

            // [mainTable].id becomes main.id; names without the placeholder pass through
            // unchanged.
            selectLeftFields = selectLeftFields.replace("[mainTable].", "main.");
            selectRightFields = selectRightFields.replace("[rightTable].", "rightRef.");
            // The ON clause can refer to both tables, so both placeholders are rewritten: ON
            // [mainTable].id = [rightTable].mainId becomes ON main.id = rightRef.mainId.
            onClause = StringKit.nullToEmpty(onClause).replace("[mainTable].", "main.").replace("[rightTable].", "rightRef.");

            onClause = StringKit.nullToEmpty(onClause);
            whereClause = StringKit.nullToEmpty(whereClause);
            orderBy = StringKit.nullToEmpty(orderBy);
        }
    }
}
