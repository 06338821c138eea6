/*
 * Wraps one code table and picks the form to hand to a control. Hidden controls get null unless
 * decoding is forced. An error-message table is always returned as it is. Multiple-type controls
 * get a multiple code table that is created lazily. All other controls get the plain table.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.ErrorMessageCodeTable;
import com.valrerio.creater.decoder.MultipleCodeTable;
import com.valrerio.creater.metadata.ControlType;

public class InternalCodeTableContainer {
    private final CodeTable codeTable;
    private MultipleCodeTable multiCodeTable;
    private boolean forceDecode;
    private String title;

    public InternalCodeTableContainer(CodeTable codeTable) {
        this(codeTable, false);
    }

    public InternalCodeTableContainer(CodeTable codeTable, boolean forceDecode) {
        this.codeTable = codeTable;
        this.forceDecode = forceDecode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public final CodeTable getCodeTable() {
        return codeTable;
    }

    public final CodeTable getCodeTable(ControlType ctrlType) {
        if (!forceDecode && ctrlType == ControlType.Hidden) {
            return null;
        }

        // This check comes before the multiple-type case, so an error-message table is returned
        // unwrapped even for multiple-type controls.
        if (codeTable instanceof ErrorMessageCodeTable) {
            return codeTable;
        }

        if (ctrlType.isMultipleType()) {
            if (multiCodeTable == null) {
                multiCodeTable = new MultipleCodeTable(codeTable);
            }
            return multiCodeTable;
        }
        return codeTable;
    }
}
