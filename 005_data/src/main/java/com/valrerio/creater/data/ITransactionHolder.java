/*
 * Exposes one transaction's connection and isolation level, with commit, rollback and a close that
 * throws no checked IOException.
 */
package com.valrerio.creater.data;

import java.io.Closeable;
import java.sql.Connection;

public interface ITransactionHolder extends Closeable {
    Connection getConnection();

    int getIsolationLevel();

    void commit();

    void rollback();

    @Override
    void close();
}
