/*
 * Maps named file-type groups to comma-separated extension lists. OTHER has an empty list and is
 * FileExtConfig's default allowType.
 */
package com.valrerio.creater.sys;

public enum CommonExtType {
    IMAGE1(".bmp,.jpg,.png"),
    IMAGE2(".jpg,.jpeg,.png,.bmp,.gif"),
    TXT(".txt"),
    PDF(".pdf"),
    EXCEL_OR_WORD(".xls,.xlsx,.doc,.docx"),
    PPT(".ppt,.pptx"),
    VIDEO(".mp4,.ogg,.webm"),
    OTHER("");

    private String extStr;

    CommonExtType(String extStr) {
        this.extStr = extStr;
    }

    public String getExtStr() {
        return this.extStr;
    }
}
