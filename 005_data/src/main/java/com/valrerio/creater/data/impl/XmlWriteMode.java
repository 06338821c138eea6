package com.valrerio.creater.data.impl;

/**
 * Pairs each write mode constant with a display string that getMode returns.
 */
public enum XmlWriteMode {
    DIFF_GRAM("DiffGram"), 
    WRITE_SCHEMA("WriteSchema");

    private String mode;

    private XmlWriteMode(String m) {
        mode = m;
    }

    public String getMode() {
        return mode;
    }
}
