/*
 * Holds a fixed list of codes read from configuration. The constructor builds the attribute from
 * the config item and adds each configured row, converted, in list order. A null row list leaves
 * the table empty. Iteration goes through getEnumerator.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.creater.decoder.impl.CodeDataConfigItem;
import com.valrerio.creater.decoder.impl.CodeTableAttribute;
import com.valrerio.creater.decoder.impl.RowConfigItem;

import java.util.Iterator;

/**
 * 包括基本数据的编码表
 */
public class CodeDataCodeTable extends DataCodeTable {
    private CodeTableAttribute attribute;

    public CodeDataCodeTable(CodeDataConfigItem config) {
        this.attribute = new CodeTableAttribute(config);
        if (config.getRowList() != null) {
            for (RowConfigItem item : config.getRowList())
                add(item.convert());
        }
    }

    @Override
    public BasePlugInAttribute getAttribute() {
        return this.attribute;
    }

    @Override
    public Iterator<CodeItem> iterator() {
        return getEnumerator();
    }
}
