/*
 * Follows one executed command, its text and parameters, through added batch rows to a success or
 * a failure.
 */
package com.valrerio.creater.data;

public interface ISqlTrace {
    String getTraceId();

    String getCommandText();

    DbParameterList getParameters();

    SqlTraceLevel getTraceLevel();

    void addBatch(DataRow dr);

    void success();

    void fail(Exception e);
}
