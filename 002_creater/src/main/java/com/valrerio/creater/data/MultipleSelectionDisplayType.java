/*
 * Display modes for multiple selection: compact by default, or spread over several rows.
 */
package com.valrerio.creater.data;

public enum MultipleSelectionDisplayType {
    /**
     * 紧凑，默认
     */
    Default,
    /**
     * 多行
     */
    MultiRow,
}
