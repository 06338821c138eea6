/*
 * Test XML plug-in factory registered under NAME. Its annotation values point it at files matching
 * *Greeting.xml in the Greeting folder, read as GreetingXml, and name Greeting as the type
 * registered for base class Greeting.
 */
package com.valrerio.core.sys.startup;

import com.valrerio.core.sys.BaseXmlPlugInFactory;
import com.valrerio.core.sys.annotation.XmlBaseClass;
import com.valrerio.core.sys.annotation.XmlPlugIn;

/** 测试用的 XML 插件工厂：xml 目录 Greeting 子目录中的 *Greeting.xml */
@XmlBaseClass(baseClass = "Greeting", regType = Greeting.class)
@XmlPlugIn(xmlPath = "Greeting", xmlConfigType = GreetingXml.class, searchPattern = "*Greeting.xml")
public class GreetingFactory extends BaseXmlPlugInFactory {
    public static final String NAME = "__test_greeting_factory";

    public GreetingFactory() {
        super(NAME, "测试用的问候插件工厂");
    }
}
