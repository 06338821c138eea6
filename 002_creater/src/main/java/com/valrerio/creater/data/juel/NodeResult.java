/*
 * Map of node results that carries a flag telling whether execution continues. The flag's setter
 * is package-private, so only code in this package can change it after construction.
 */
package com.valrerio.creater.data.juel;

import java.util.HashMap;

/**
 * @description：节点结果
 */
public class NodeResult extends HashMap<String, Object> {

    private static final long serialVersionUID = 318932629467260023L;
    private boolean continueExecute;

    public NodeResult(boolean continueExecute) {
        this.continueExecute = continueExecute;
    }

    /**
     * 是否继续执行
     *
     * @return
     */
    public final boolean isContinueExecute() {
        return continueExecute;
    }

    /**
     * 执行控制
     *
     * @param continueExecute
     */
    final void setContinueExecute(boolean continueExecute) {
        this.continueExecute = continueExecute;
    }
}
