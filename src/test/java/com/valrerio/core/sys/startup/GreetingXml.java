/*
 * Configuration type that a Greeting XML file is read into. Each Greeting element becomes an Item
 * in items. Each Item carries a text attribute and reports Greeting as its base class.
 */
package com.valrerio.core.sys.startup;

import com.valrerio.core.sys.BaseXmlPlugInItem;
import com.valrerio.core.sys.DataNewConfig;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.ObjectElement;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.core.sys.annotation.XmlPlugInItem;

import java.util.ArrayList;

/** 测试用的 XML 插件文件 */
public class GreetingXml extends DataNewConfig {
    @ObjectElement(localName = "Greeting", isMultiple = true, objectType = Item.class, namespaceType = NamespaceType.DataNew)
    @XmlPlugInItem(itemType = Item.class)
    private ArrayList<Item> items;

    /** 插件项 */
    public static class Item extends BaseXmlPlugInItem {
        @SimpleAttribute
        private String text;

        public String getText() {
            return text;
        }

        @Override
        public String getBaseClass() {
            // Same string as the baseClass value on GreetingFactory's XmlBaseClass annotation.
            return "Greeting";
        }
    }
}
