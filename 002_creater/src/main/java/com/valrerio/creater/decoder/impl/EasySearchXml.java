/*
 * Configuration node that holds a list of dynamic easy-search plug-in items. It supports copying,
 * and its equality is based only on that list.
 */
package com.valrerio.creater.decoder.impl;

import cn.hutool.core.clone.CloneRuntimeException;
import com.valrerio.core.sys.DataNewConfig;
import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.XmlPlugInItem;
import com.valrerio.creater.data.util.CopyUtils;
import com.valrerio.creater.sys.IObjectStoreAndCopy;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 易搜索的动态配置集合
 */
public class EasySearchXml extends DataNewConfig implements IObjectStoreAndCopy<EasySearchXml> {
    /**
     * Filled from XML as multiple dynamic elements created by the named factory. It stays null
     * after the no-argument constructor until something fills it.
     */
    @XmlPlugInItem(itemType = IXmlPlugInItem.class)
    @DynamicElement(factoryName = "__dn_xml_easy_search_config_factory", isMultiple = true)
    private ArrayList<IXmlPlugInItem> easySearches;

    public EasySearchXml() {
    }

    public EasySearchXml(ArrayList<IXmlPlugInItem> easySearches) {
        this.easySearches = easySearches;
    }

    public final ArrayList<IXmlPlugInItem> getEasySearches() {
        return easySearches;
    }

    @Override
    public EasySearchXml copy() {
        try {
            // super.clone copies fields shallowly, so the list is passed through
            // CopyUtils.copyCollection before it is stored in the clone. A clone failure is
            // rethrown as an unchecked exception.
            EasySearchXml easySearchXml = (EasySearchXml) super.clone();
            easySearchXml.easySearches = CopyUtils.copyCollection(easySearches);
            return easySearchXml;
        } catch (CloneNotSupportedException e) {
            throw new CloneRuntimeException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EasySearchXml that = (EasySearchXml) o;
        return Objects.equals(easySearches, that.easySearches);
    }

    @Override
    public int hashCode() {
        return Objects.hash(easySearches);
    }
}
