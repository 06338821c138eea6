/*
 * Builds a fixed code table from an XML configuration. The constructor wraps the config in a
 * CodeTableAttribute and adds each configured row, converted to a CodeItem, to the inherited
 * lookup list.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BasePlugInAttribute;
import com.valrerio.creater.decoder.impl.CodeDataConfigItem;
import com.valrerio.creater.decoder.impl.CodeTableAttribute;
import com.valrerio.creater.decoder.impl.RowConfigItem;

import java.util.Iterator;

/**
 * 介绍： xml形式表示的代码表.
 */
public class CodeDataCodeTable extends DataCodeTable
{
    private CodeTableAttribute attribute;

    /**
     * 初始化一个 CodeDataCodeTable 类的新实例.
     * @param config the config
     */
    public CodeDataCodeTable(CodeDataConfigItem config)
    {
        attribute = new CodeTableAttribute(config);
        // A config with no row list gives an empty table instead of failing.
        if (config.getRowList() != null)
        {
            for (RowConfigItem item : config.getRowList())
            {
                add(item.convert());
            }
        }
    }

    /* (non-Javadoc)
     * @see com.valrerio.creater.decoder.CodeTable#getAttribute()
     */
    @Override
    public BasePlugInAttribute getAttribute()
    {
        // Returns the attribute built from the config, so the registration name comes from the
        // configuration and not from an annotation on the class.
        return attribute;
    }

	@Override
	public Iterator<CodeItem> iterator() {
		return getEnumerator();
	}
}
