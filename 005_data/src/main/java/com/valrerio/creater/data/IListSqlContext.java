/*
 * Carries the SQL of a list query and accepts join SQL for it.
 */
package com.valrerio.creater.data;

public interface IListSqlContext {

    String getListSql();

    void joinSql(String joinSql);

}
