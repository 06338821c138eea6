/*
 * Adapts an IJdbcConnectionHandler to ITransactionHolder. Each constructor starts a transaction on
 * the handler. commit and rollback are passed straight to the handler. close rolls back only when
 * the handler still reports an open transaction, so work left uncommitted at close is discarded.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.AssertKit;

import java.sql.Connection;

public class JdbcTransaction implements ITransactionHolder {
    private final IJdbcConnectionHandler handler;
    private final int isolationLevel;


    public JdbcTransaction(IJdbcConnectionHandler handler) {
        AssertKit.notNull(handler);
        this.handler = handler;
        // TRANSACTION_NONE marks that no isolation level was requested, and getIsolationLevel
        // reports that value.
        this.isolationLevel = Connection.TRANSACTION_NONE;
        // Nested transactions are refused. A handler already in a transaction makes construction
        // fail before beginTransaction is called, so the existing transaction is left untouched.
        if (handler.isCurrentInTransaction()) {
            throw new DbRuntimeException("重复的JDBC事务启动");
        }
        handler.beginTransaction();
    }

    public JdbcTransaction(IJdbcConnectionHandler handler, int isolationLevel) {
        AssertKit.notNull(handler);
        this.handler = handler;
        this.isolationLevel = isolationLevel;
        if (handler.isCurrentInTransaction()) {
            throw new DbRuntimeException("重复的JDBC事务启动");
        }
        handler.beginTransaction(isolationLevel);
    }

    @Override
    public Connection getConnection() {
        return handler.getConnection();
    }

    @Override
    public int getIsolationLevel() {
        return isolationLevel;
    }

    @Override
    public void commit() {
        handler.commit();
    }

    @Override
    public void rollback() {
        handler.rollback();
    }

    @Override
    public void close() {
        // Checking the handler's state lets close follow commit or rollback without rolling back
        // again, which suits try-with-resources.
        if (handler.isCurrentInTransaction()) {
            this.rollback();
        }
    }
}
