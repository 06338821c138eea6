/*
 * Exception for failed database calls that may wrap a SQLException and carries an optional message
 * template, falling back to a fixed database-error text when no template was given.
 */
package com.valrerio.creater.data.internal;

import com.valrerio.core.exception.BasicException;
import com.valrerio.core.toolkit.StringKit;

import java.sql.SQLException;

/**
 * 基础Sql异常<br/>
 */
public class BaseSqlException extends BasicException {

    /**
     * Stays null when built with the SQLException-only constructor, so getMessageFormat then
     * returns the default text.
     */
    private String messageFormat;

    /**
     * 初始化类<br/>
     */
    public BaseSqlException(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    /**
     * 初始化类<br/>
     */
    public BaseSqlException(String messageFormat, SQLException ex) {
        super(ex);
        this.messageFormat = messageFormat;
    }

    /**
     * 初始化类<br/>
     */
    public BaseSqlException(SQLException ex) {
        super(ex);
    }

    /**
     * 获取消息的模板<br/>
     * 未指定模板时返回默认的数据库执行异常描述<br/>
     */
    @Override
    public String getMessageFormat() {
        if (StringKit.isEmpty(this.messageFormat)) {
            return "数据库执行异常";
        } else {
            return messageFormat;
        }
    }
}
