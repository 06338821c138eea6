/*
 * Runtime exception for failed SQL execution that optionally carries the command text and its
 * parameter list. It folds both into the message so that a failure shows the statement and the
 * bound values.
 */
package com.valrerio.creater.data;

import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.trace.SceneContext;
import com.valrerio.core.trace.TraceException;

import java.sql.SQLException;

/**
 * 数据库执行异常
 */
public class DbRuntimeException extends TraceException {

    private final String command;
    private final DbParameterList parameters;

    public DbRuntimeException(String message) {
        super(message);
        this.command = null;
        this.parameters = null;
    }

    public DbRuntimeException(String message, SQLException cause) {
        super(message, cause);
        this.command = null;
        this.parameters = null;
    }

    public DbRuntimeException(String message, String command, SQLException cause) {
        super(message, cause);
        this.command = command;
        this.parameters = null;
    }

    public DbRuntimeException(String message, String command, DbParameterList parameters, SQLException cause) {
        super(message, cause);
        this.command = command;
        this.parameters = parameters;
    }

    public DbRuntimeException(String message, String command, DbParameterList parameters, Exception cause) {
        super(message, cause);
        this.command = command;
        this.parameters = parameters;
    }

    public String getState() {
        // Every instance reports the same fixed state code.
        return "SqlExecuteFail";
    }

    public void setScene(String scene, SceneContext sceneContext) {

    }

    public void setSceneContext(SceneContext sceneContext) {

    }

    public String getDetailMessage() {
        // Without a command, the original message is returned. With a command, the detail holds
        // only the SQL and the parameters, with no cause text.
        if (StringKit.isEmpty(getCommand())) {
            return super.getOriginMessage();
        }
        if (CollectionKit.isEmpty(getParameters())) {
            return "SQL:" + getCommand();
        }
        return "SQL:" + getCommand() + " 参数:" + getParameters().toString();
    }

    public String getCommand() {
        return command;
    }

    public DbParameterList getParameters() {
        return parameters;
    }

    @Override
    public String getMessage() {
        // The message is built as prefix, SQL, optional parameters, base message, then the cause's
        // message after a comma. Without a command, the base message is returned unchanged.
        if (StringKit.isNotEmpty(getCommand())) {
            String after = "";
            if (getCause() != null) {
                after = "," + getCause().getMessage();
            }
            if (CollectionKit.isNotEmpty(getParameters())) {
                return "执行SQL出错，SQL:" + getCommand() + " 参数:" + getParameters().toString() + " " + super.getMessage() + after;
            }
            return "执行SQL出错，SQL:" + getCommand() + " " + super.getMessage() + after;
        }
        return super.getMessage();
    }
}
