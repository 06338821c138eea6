/*
 * Where an operator button is placed, per row or global; each constant keeps a display alias that
 * getAlias returns.
 */
package com.valrerio.creater.right;

import com.valrerio.core.sys.IEnumAlias;

/**
 * 操作按钮的位置
 */
public enum OperatorPosition implements IEnumAlias {
    /**
     * 每列
     */
    Row("每列"),
    /**
     * 全局
     */
    Global("全局");

    private final String value;

    OperatorPosition(String alias) {
        value = alias;
    }

    @Override
    public String getAlias() {
        return this.value;
    }

}
