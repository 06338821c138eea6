/*
 * Unchecked exception for failures while running save or read event actions. Besides the message
 * and cause, it carries a title and the execution timing, which stay null until their setters are
 * called.
 */
package com.valrerio.creater.data;

/**
 * 执行保存或读取事件的动作时发生的异常，带有提示标题和执行的时机
 */
public class EventExecuteException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private String title;
    private ActionExecuteType executeType;

    public EventExecuteException(String message, Throwable cause) {
        super(message, cause);
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ActionExecuteType getExecuteType() {
        return this.executeType;
    }

    public void setExecuteType(ActionExecuteType executeType) {
        this.executeType = executeType;
    }
}
