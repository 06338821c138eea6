/*
 * Code table whose entries come from a RegNameList of items that are both registered names and
 * decoder items. decode looks a value up by registration name, iteration walks the list, and fill
 * publishes the list to a CodeTableContainer found in the context.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.DataNewDebug;
import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.creater.data.DataSet;
import com.google.common.base.Strings;

import java.util.Iterator;

/**
 * 通过RegNameList集合来作为CodeTable的数据使用<br>
 */
public class RegNameListCodeTable<T extends IRegName & IDecoderItem> extends CodeTable implements Iterable<IDecoderItem> {
    private RegNameList<T> regNameList;
    public RegNameListCodeTable(RegNameList<T> list){
        DataNewDebug.assertArgumentNull(list, "list", null);
        this.regNameList = list;
    }

    @Override
    public IDecoderItem decode(String value, Object... decodeContext) {
        // Null or empty values decode to null without touching the list.
        if (Strings.isNullOrEmpty(value))
            return null;
        return regNameList.getItem(value);
    }

    @Override
    public void fill(Object... decodeContext) {
        DataSet ds = (DataSet)ObjectUtil.queryObject(DataSet.class, decodeContext);
        if (ds != null)
        {
            String regName = this.getRegName();
            if (!ds.getTables().contains(regName))
            {
            }
        }
        else
        {
        	// Without a DataSet in the context, the list is added to a CodeTableContainer under
        	// this table's registration name, if one is present.
        	CodeTableContainer container = (CodeTableContainer)ObjectUtil.queryObject(CodeTableContainer.class, decodeContext);
        	if (container != null)
        	{
        		container.add(this.getRegName(), regNameList);
        	}
        }    
    }

	@Override
	public Iterator<IDecoderItem> iterator() {
		return regNameList.iterator();
	}
}
