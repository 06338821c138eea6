/*
 * A SQL pattern that also supplies the handler reading each result row.
 */
package com.valrerio.creater.data;

public interface ISelectSqlPattern<T> extends ISqlPattern {
    IResultSetHandler<T> getResultSetHandler(DbContext context,IDbProvider dbProvider, ISqlProvider sqlProvider);
}
