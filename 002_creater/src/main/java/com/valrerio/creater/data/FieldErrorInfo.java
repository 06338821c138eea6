/*
 * Value holder for one field-level error: the table, the field's nick name, the row position and
 * the message. The no-argument constructor leaves the strings null and the position 0. There are
 * no setters, so the four-argument constructor is the only way to assign values in code.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.annotation.SimpleAttribute;

/**
 * 字段的错误信息：哪个表的哪个字段，在第几行，错误是什么
 */
public class FieldErrorInfo {
    /** 表名 */
    @SimpleAttribute
    private String tableName;

    /** 字段的昵称 */
    @SimpleAttribute
    private String nickName;

    /** 错误信息 */
    @SimpleAttribute
    private String message;

    /** 行的位置 */
    @SimpleAttribute
    private int position;

    public FieldErrorInfo() {
    }

    /**
     * @param tableName 表名
     * @param nickName  字段的昵称
     * @param message   错误信息
     * @param position  行的位置
     */
    public FieldErrorInfo(String tableName, String nickName, String message, int position) {
        this.tableName = tableName;
        this.nickName = nickName;
        this.message = message;
        this.position = position;
    }

    public String getTableName() {
        return this.tableName;
    }

    public String getNickName() {
        return this.nickName;
    }

    public String getMessage() {
        return this.message;
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    public String toString() {
        // Produces table.nick[position]:message; for example, table orders, nick amount, position
        // 3 and message "required" give orders.amount[3]:required. Null parts print as "null".
        return String.format("%s.%s[%d]:%s", this.tableName, this.nickName, this.position, this.message);
    }
}
