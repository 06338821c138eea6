/*
 * Plug-in factory registered under a fixed name. When constructed, it adds the XML object
 * serializer under the key "Xml", together with descriptive metadata and a dependency from
 * AlwaysCacheDependency.
 */
package com.valrerio.core.sys;

import com.valrerio.core.cache.impl.AlwaysCacheDependency;
import com.valrerio.core.sys.impl.ObjectSerializerAttribute;
import com.valrerio.core.sys.impl.XmlObjectSerializer;

/// <summary>序列化器值插件厂。</summary>
public class ObjectSerializerPlugInFactory extends BaseInstancePlugInFactory {
    public final static String NAME = "__dn_ObjectSerializer";
    public final static String DESCRIPTION = "对象和指定格式之间的转换器的插件工厂";

    public ObjectSerializerPlugInFactory() {
        super(NAME, DESCRIPTION);

        ObjectSerializerAttribute attribute = new ObjectSerializerAttribute();
        attribute.setAuthor("Developer");
        attribute.setDescription("Xml格式转换器");
        attribute.setCreateDate("2016-08-05");
        // Registers the shared XmlObjectSerializer.Instance rather than a new serializer.
        addInstance("Xml", attribute, XmlObjectSerializer.Instance, AlwaysCacheDependency.Dependency);
    }
}
