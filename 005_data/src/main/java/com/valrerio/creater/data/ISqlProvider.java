/*
 * Gathers the database-specific SQL pieces the data layer needs: paged list queries, plain or with
 * a left join, function calls, month-string conversion, unique ids, name escaping and LIKE
 * escaping. The IListSqlContext returned by the two list builders is what setListData takes back,
 * together with an ISimpleAdapter, to load rows into a DataSet.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.metadata.IFieldInfo;

public interface ISqlProvider {


    /**
     * Builds a paged list query over entityName joined to subEntityName on subOnSql, with optional
     * where, sort and group clauses.
     */
    IListSqlContext getLeftJoinListSql(String entityName,
                                       String nickName,
                                       String subEntityName,
                                       String subNickName,
                                       String subOnSql,
                                       IFieldInfo[] fields,
                                       String where,
                                       String sortby,
                                       String groupby,
                                       int pageIndex,
                                       int recordPerPage);

    /**
     * Like getLeftJoinListSql but starting from an existing listSql and without grouping.
     */
    IListSqlContext getListSql(String listSql,
                               String entityName,
                               IFieldInfo[] fields,
                               String where,
                               String sortby,
                               int pageIndex,
                               int recordPerPage);

    String getFunction(String funName, Object... parames);

    /**
     * 获取月份的字符串转日期
     *
     * @param selectNickName 列名
     * @param format         格式
     * @return 返回SQL
     */
    String monthStrToDate(String selectNickName, String format);

    String getUniId(String sequence, DbContext context);

    /**
     * Takes a context from one of the list builders and loads maxRecord rows starting at
     * startRecord through the adapter.
     */
    void setListData(IListSqlContext listSql,
                     ISimpleAdapter adapter,
                     DataSet dataSet,
                     int startRecord,
                     int maxRecord,
                     String entityName);

    /**
     * Quotes an identifier in the database's own syntax.
     */
    String escapeName(String name);

    String getLikeEscape();

    boolean isSupportEmptyCheck();
}
