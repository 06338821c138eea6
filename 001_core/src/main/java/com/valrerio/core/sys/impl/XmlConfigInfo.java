/*
 * Describes a config class and, when asked, scans its own declared fields for @XmlPlugInItem. Each
 * annotated field is classified as an Iterable, Iterator or Single plug-in item and recorded with
 * its kind. Any other annotated field type, or a class with no annotated field, fails an AssertKit
 * check. The scan runs only when searchConfig is true; otherwise getConfigItems returns null.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.IXmlPlugInItem;
import com.valrerio.core.sys.annotation.XmlPlugInItem;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class XmlConfigInfo {
    /**
     * Type tokens are built once and reused for every subtype test in the scan.
     */
    private static final TypeToken<IXmlPlugInItem> PLUGIN_TYPE = TypeToken.of(IXmlPlugInItem.class);
    private static final TypeToken<Iterable> ITERABLE_TYPE = TypeToken.of(Iterable.class);
    private static final TypeToken<Iterator> ITERATOR_TYPE = TypeToken.of(Iterator.class);

    private Class<?> xmlConfigType;
    private List<XmlPlugInItemInfo> configItems;

    public XmlConfigInfo(Class<?> xmlConfigType, boolean searchConfig) {
        this.xmlConfigType = xmlConfigType;
        if (searchConfig) {
            configItems = searchConfigItem(xmlConfigType);
        }
    }

    public final Class<?> getXmlConfigType() {
        return xmlConfigType;
    }

    public final List<XmlPlugInItemInfo> getConfigItems() {
        return configItems;
    }

    /**
     * Fails unless the annotation's itemType implements IXmlPlugInItem; the field name and type go
     * into the message.
     */
    private static void assertPlugInItemType(Field field, Class<?> assertType) {
        TypeToken<?> assertToken = TypeToken.of(assertType);
        AssertKit.isTrue(assertToken.isSubtypeOf(PLUGIN_TYPE),
                String.format("字段%s的@XmlPlugInItem配置的类型%s必须实现IPlugInXmlItem接口，现在没有实现",
                        field.getName(), assertType));
    }

    /**
     * 获取一个类中加了XmlPlugInItem的属性字段
     *
     * @return 标注了XmlPlugInItem的属性字段集合
     */
    private static List<XmlPlugInItemInfo> searchConfigItem(Class<?> xmlConfigType) {
        // getDeclaredFields covers only this class, not its superclasses, and returns fields in no
        // particular order.
        Field[] properties = xmlConfigType.getDeclaredFields();
        List<XmlPlugInItemInfo> configItems = new ArrayList<>();
        for (Field field : properties) {
            XmlPlugInItem anno = field.getAnnotation(XmlPlugInItem.class);
            if (anno != null) {
                XmlPlugInItemType type = XmlPlugInItemType.None;
                Class<?> fieldType = field.getType();
                TypeToken<?> fieldToken = TypeToken.of(fieldType);
                // Iterable is tested before Iterator and the plug-in interface, so a field type
                // that is both Iterable and a plug-in is classified as Iterable.
                if (fieldToken.isSubtypeOf(ITERABLE_TYPE)) {
                    // For collections the element type comes from the annotation's itemType, since
                    // getType drops the generic argument.
                    assertPlugInItemType(field, anno.itemType());
                    type = XmlPlugInItemType.Iterable;
                } else if (fieldToken.isSubtypeOf(ITERATOR_TYPE)) {
                    assertPlugInItemType(field, anno.itemType());
                    type = XmlPlugInItemType.Iterator;
                } else if (fieldToken.isSubtypeOf(PLUGIN_TYPE)) {
                    // A single field's own type is the plug-in, so itemType is not checked here.
                    type = XmlPlugInItemType.Single;
                }

                // None remains only when no branch matched, for example an annotated String field.
                AssertKit.isTrue(type != XmlPlugInItemType.None,
                        String.format("类型%s的属性%s虽然加注了@XmlPlugInItem，但是它必须是IPlugInXmlItem或者Iterable<IPlugInXmlItem>或者Iterator<IPlugInXmlItem>类型",
                                xmlConfigType, field.getName()));

                configItems.add(new XmlPlugInItemInfo(field, type));
            }
        }

        // At least one annotated field is required, otherwise nothing could be read.
        AssertKit.isTrue(configItems.size() > 0,
                String.format("类型%s没有一个属性加注XmlPlugInItemAttribute特性，这样无法读取配置", xmlConfigType));

        return configItems;
    }
}
