/*
 * Works like the code table loader but for easy search. It holds one dynamic plugin item and uses
 * the easy search plugin factory from the application's factory manager. copy copies the item
 * through CopyUtils, and equality and hashing depend only on that item.
 */
package com.valrerio.creater.data.impl;

import com.valrerio.core.sys.BaseApplication;
import com.valrerio.core.sys.BaseCacheAblePlugInFactory;
import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.XmlPlugInItem;
import com.valrerio.creater.data.util.CopyUtils;

public final class InternalLoadEasySearch extends InternalLoadPlugin<InternalLoadEasySearch> {
    @DynamicElement(factoryName = "__dn_xml_easy_search_config_factory", isMultiple = false)
    @XmlPlugInItem(itemType = IXmlPlugInItem.class)
    private IXmlPlugInItem easySearch;

    public IXmlPlugInItem getEasySearch() {
        return easySearch;
    }

    @Override
    public BaseCacheAblePlugInFactory getCacheableFactory() {
        return (BaseCacheAblePlugInFactory) BaseApplication.getBase().getBaseVariable().getFactoryManager().getCodeFactory("__dn_plugin_easysearch_plugin_factory");
    }

    @Override
    public IXmlPlugInItem getPluginItem() {
        return getEasySearch();
    }

    @Override
    public InternalLoadEasySearch copy() {
        // super.copy yields the typed copy, which then receives CopyUtils' copy of the item in
        // place of the original's reference.
        final InternalLoadEasySearch easySearch = super.copy();
        easySearch.easySearch = CopyUtils.copyObject(this.easySearch);
        return easySearch;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final InternalLoadEasySearch that = (InternalLoadEasySearch) o;
        // A null item equals only another null item, and it hashes to 0.
        return easySearch != null ? easySearch.equals(that.easySearch) : that.easySearch == null;
    }

    @Override
    public int hashCode() {
        return easySearch != null ? easySearch.hashCode() : 0;
    }
}
