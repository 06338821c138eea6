/*
 * Exception raised when the current user has no data right on a record.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.DataNewException;
import com.google.common.base.Strings;

/**
 * 无数据权限时抛出此异常(一般情况下拦截不用外部处理)
 */
public class NoDataRightException extends DataNewException {

    private static final long serialVersionUID = 1L;

    /**
     * 创建 NoDataRightException 的实例
     */
    public NoDataRightException() {
        this(null);
    }

    /**
     * 创建 NoDataRightException 的实例
     * @param detailMessage 详细信息
     */
    public NoDataRightException(String detailMessage) {
        super(getMessage(detailMessage), null);
    }

    private static final String getMessage(String detailMessage) {
        // A null or empty detail, including the one from the no-argument constructor, is replaced
        // by the built-in default message, and the second argument to DataNewException is null.
        return Strings.isNullOrEmpty(detailMessage) ? "您没有权限操作此记录。" : detailMessage;
    }

}
