/*
 * Code table backed by a list of registered-name items. Decoding looks an item up by its value,
 * and null or empty values decode to null. Filling returns without doing anything when the context
 * holds a DataSet. Otherwise it registers the list, under this table's registration name, into a
 * CodeTableContainer found in the context.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.IRegName;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.RegNameList;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.creater.data.DataSet;
import com.google.common.base.Strings;

import java.util.Iterator;

public class RegNameListCodeTable<T extends IRegName & IDecoderItem> extends CodeTable implements Iterable<IDecoderItem> {
    private RegNameList<T> regNameList;

    public RegNameListCodeTable(RegNameList<T> list) {

        AssertKit.notNull(list);
        this.regNameList = list;
    }

    @Override
    protected IDecoderItem decodeInternal(String value, Object... resolverAndContext) {
        if (Strings.isNullOrEmpty(value)) {
            return null;
        }
        return regNameList.getItem(value);

    }

    @Override
    protected void fillInternal(Object... resolverAndContext) {
        DataSet ds = ObjectUtil.queryObject(DataSet.class, resolverAndContext);
        if (null != ds) {
            String regName = getRegName();
            if (ds.getTables().contains(regName)) {
            }
            return;
        }

        final CodeTableContainer container = ObjectUtil.queryObject(CodeTableContainer.class, resolverAndContext);
        if (container != null) {
            container.add(this.getRegName(), regNameList);
        }
    }

    @Override
    public Iterator<IDecoderItem> iterator() {

        // The raw cast exposes the T items as IDecoderItem, which holds because T is bounded by
        // IDecoderItem.
        return (Iterator)regNameList.iterator();
    }


}
