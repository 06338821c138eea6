/*
 * Fixed-message runtime exception thrown when batch update counts don't match the rows.
 */
package com.valrerio.creater.data;

public class DbConcurrencyException extends DbRuntimeException {

    private static final long serialVersionUID = 1L;

    public DbConcurrencyException() {
        super("并发性错误");
    }
}
