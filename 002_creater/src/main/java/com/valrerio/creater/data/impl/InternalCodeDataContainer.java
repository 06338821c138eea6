/*
 * Wraps one direct code data object and hands out the form a control type needs. Hidden controls
 * get null unless decoding is forced. Multiple-type controls get a multiple-value wrapper that is
 * built lazily. Every other control gets the wrapped data as it is. A title travels with the
 * container.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.decoder.DirectCodeData;
import com.valrerio.creater.decoder.MultipleCodeData;
import com.valrerio.creater.metadata.ControlType;

public class InternalCodeDataContainer {
    private final DirectCodeData codeData;
    /**
     * Built on the first request from a multiple-type control and reused afterwards, so every such
     * caller gets the same wrapper instance.
     */
    private MultipleCodeData multipleCodeData;
    private boolean forceDecode;
    private String title;

    public InternalCodeDataContainer(DirectCodeData codeData) {
        this(codeData, false);
    }
    public InternalCodeDataContainer(DirectCodeData codeData, boolean forceDecode) {
        this.codeData = codeData;
        this.forceDecode = forceDecode;
    }

    public final DirectCodeData getCodeData() {
        return codeData;
    }

    public final DirectCodeData getCodeData(ControlType ctrlType) {
        if(!forceDecode && ctrlType == ControlType.Hidden) {
            return null;
        }
        if(ctrlType.isMultipleType()) {
            if(multipleCodeData == null) {
                multipleCodeData = new MultipleCodeData(codeData.getRegName(), codeData);
            }
            return multipleCodeData;
        }
        return codeData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
