/*
 * Wraps one CodeTable and hands out either that table or a multiple-selection wrapper, depending
 * on the control type. The wrapper is created on the first CheckBoxList request and kept in
 * multiCodeTable, so later CheckBoxList requests get that same instance.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.creater.decoder.CodeTable;
import com.valrerio.creater.decoder.MultipleCodeTable;
import com.valrerio.creater.metadata.ControlType;

/**
 * 内部码表工具包装类，根据读取的码表生成数据，保证所有CodeTable都使用一个实例
 */
public class InternalCodeTableContainer {
    // 对应的码表
    private final CodeTable codeTable;

    // 多选码表
    private MultipleCodeTable multiCodeTable;

    /**
     * 实例化内部码表
     *
     * @param codeTable 对应的码表实例
     */
    public InternalCodeTableContainer(CodeTable codeTable) {
        this.codeTable = codeTable;
    }

    /**
     * 返回码表实例
     *
     * @return 码表实例
     */
    public final CodeTable getCodeTable() {
        return this.codeTable;
    }

    /**
     * 根据控件类型来获取对应的码表实例
     *
     * @param ctrlType 数据字段控件类型控件
     * @return 对应的码表
     */
    public final CodeTable getCodeTable(ControlType ctrlType) {
        // Only CheckBoxList gets the MultipleCodeTable; every other control type, including null,
        // receives the plain table.
        if (ctrlType == ControlType.CheckBoxList) {
            if (this.multiCodeTable == null) {
                this.multiCodeTable = new MultipleCodeTable(codeTable);
            }

            return this.multiCodeTable;
        } else {
            return this.codeTable;
        }
    }
}
