/*
 * Makes the decoder's inherited settings writable: each setter stores its argument as given into
 * the inherited field of the same name, with no checks, so null is accepted for the object-typed
 * ones.
 */
package com.valrerio.creater.metadata;

import com.valrerio.creater.data.impl.bdo.OverrideBDOParameters;

/**
 * 可写字段解码器。
 *
 */
public class WritableFieldDecoder extends SimpleFieldDecoder {
    /**
     * 设置是否为BDO字段。
     *
     * @param bdo
     */
    public void setBdo(boolean bdo) {
        this.bdo = bdo;
    }

    /**
     * 设置BDO字段对应的解析参数。
     *
     * @param bdoParameters
     */
    public void setBdoParameters(OverrideBDOParameters bdoParameters) {
        this.bdoParameters = bdoParameters;
    }

    /**
     * 设置字段的待注册名称。
     *
     * @param regName
     */
    public void setRegName(String regName) {
        this.regName = regName;
    }

    /**
     * 设置解码器类型。
     *
     * @param type
     */
    public void setType(DecoderType type) {
        this.type = type;
    }
}
