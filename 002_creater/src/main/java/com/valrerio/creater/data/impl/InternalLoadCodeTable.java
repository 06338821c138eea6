/*
 * Plugin loader configuration for a code table. It binds one dynamic XML plugin item and resolves
 * the cacheable code table factory from the application's factory manager. The base class then
 * turns the item into a registration item. copy copies the item, and equality and hashing rest
 * only on that item.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.BaseCacheAblePlugInFactory;
import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.XmlPlugInItem;
import com.valrerio.creater.data.util.CopyUtils;

public class InternalLoadCodeTable extends InternalLoadPlugin<InternalLoadCodeTable> {
    @DynamicElement(factoryName = "__dn_xml_code_table_config_factory", isMultiple = false)
    @XmlPlugInItem(itemType = IXmlPlugInItem.class)
    private IXmlPlugInItem codeTable;

    public IXmlPlugInItem getCodeTable() {
        return codeTable;
    }

    @Override
    public BaseCacheAblePlugInFactory getCacheableFactory() {
        // The factory is looked up on each call through the global application, so the application
        // must be initialised first; the cast requires the registered factory to be cacheable.
        return (BaseCacheAblePlugInFactory) BaseApplication.getBase().getBaseVariable().getFactoryManager().getCodeFactory("__code_table_factory");
    }

    @Override
    public IXmlPlugInItem getPluginItem() {
        return getCodeTable();
    }

    @Override
    public InternalLoadCodeTable copy() {
        final InternalLoadCodeTable codetable = super.copy();
        codetable.codeTable = CopyUtils.copyObject(this.codeTable);
        return codetable;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final InternalLoadCodeTable that = (InternalLoadCodeTable) o;
        return codeTable != null ? codeTable.equals(that.codeTable) : that.codeTable == null;
    }

    @Override
    public int hashCode() {
        return codeTable != null ? codeTable.hashCode() : 0;
    }
}
