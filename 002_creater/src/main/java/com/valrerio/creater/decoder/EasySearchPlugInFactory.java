/*
 * Cacheable plug-in factory for search definitions loaded from XML files that match a name pattern
 * in one folder. It registers two base classes, one through the annotation and one added in the
 * constructor. The registration items it creates are code-table items, so they follow that item
 * type's cache timing.
 */
package com.valrerio.creater.decoder;

import com.valrerio.core.sys.BaseCacheAblePlugInFactory;
import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.XmlBaseClassAttribute;
import com.valrerio.core.sys.annotation.XmlBaseClass;
import com.valrerio.core.sys.annotation.XmlPlugIn;
import com.valrerio.core.sys.impl.CacheRegItem;
import com.valrerio.creater.decoder.impl.CreaterCodeTableEasySearchConfig;
import com.valrerio.creater.decoder.impl.CreaterEasySearchConfig;
import com.valrerio.creater.decoder.impl.EasySearchXml;
import com.valrerio.creater.decoder.impl.InternalCreaterDbCodeTableEasySearch;
import com.valrerio.creater.decoder.impl.InternalCreaterDbEasySearch;

/**
 * EasySearch 的插件工厂：xml 目录 Decoder 中的 *EasySearch.xml，以及配置中内嵌的 EasySearch（可缓存）
 */
@XmlBaseClass(baseClass = CreaterEasySearchConfig.BASE_CLASS, regType = InternalCreaterDbEasySearch.class)
@XmlPlugIn(xmlPath = "Decoder", xmlConfigType = EasySearchXml.class, searchPattern = "*EasySearch.xml")
public class EasySearchPlugInFactory extends BaseCacheAblePlugInFactory {
    /**
     * 工厂的名称
     */
    public static final String NAME = "__dn_plugin_easysearch_plugin_factory";
    /**
     * 工厂的特性描述
     */
    public static final String DESCRIPTION = "EasySearch的插件工厂";

    public EasySearchPlugInFactory() {
        super(NAME, DESCRIPTION);
        // Adds the second base class so that code-table-based configs map to their own
        // implementation type alongside the annotated default.
        this.addBaseClassAttribute(new XmlBaseClassAttribute(CreaterCodeTableEasySearchConfig.BASE_CLASS,
                InternalCreaterDbCodeTableEasySearch.class));
    }

    @Override
    public String getCacheName() {
        return NAME;
    }

    /**
     * 创建可缓存的注册项，与代码表使用相同的缓存有效时间
     */
    @Override
    protected CacheRegItem createCacheAbleRegItem(String key, IXmlPlugInItem item) {
        // Looks up the registered type for the item's base class and wraps it, with the item and
        // the given key, as a code-table registration item.
        return new CodeTablePlugInFactory.CodeTableRegItem(item.getRegName(), item,
                this.getBaseClassType(item.getBaseClass()), key);
    }
}
