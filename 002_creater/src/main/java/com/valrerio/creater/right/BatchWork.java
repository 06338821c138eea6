/*
 * Batch operation setting read from attributes: whether batch work is enabled and the row operator
 * id it binds to. Equality and hashing use exactly these two fields.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.sys.BaseCopyConfig;

import java.util.Objects;

/**
 * 批量操作设置
 *
 */
public class BatchWork extends BaseCopyConfig<BatchWork> {
    /**
     * 批量操作是否有效
     */
    @SimpleAttribute
    private boolean enable;
    /**
     * 绑定的RowOperatorId
     */
    @SimpleAttribute
    private String bindRowOperator;

    public boolean isEnable() {
        return enable;
    }

    public String getBindRowOperator() {
        return bindRowOperator;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class must match, so an instance of a subclass never equals a BatchWork.
        if (o == null || getClass() != o.getClass()) return false;
        BatchWork batchWork = (BatchWork) o;
        return enable == batchWork.enable && Objects.equals(bindRowOperator, batchWork.bindRowOperator);
    }

    @Override
    public int hashCode() {
        return Objects.hash(enable, bindRowOperator);
    }
}
