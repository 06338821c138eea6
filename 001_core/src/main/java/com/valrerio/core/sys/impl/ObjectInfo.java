/*
 * Builds and caches, per class and model name, the reflected description of how an object's fields
 * map to XML: attribute properties keyed by local name, at most one text content property, and
 * element fields held in an ObjectElementInfo. The static create methods compute a cache key and
 * pass ObjectInfoCacheCreator to CacheManager, and that creator calls the package-private
 * constructor. The constructor walks the class and then each superclass, handing their declared
 * fields to readFields, which sorts every annotated field into one of the three holders.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.CacheManager;
import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.ObjectPropertyInfo;
import com.valrerio.core.sys.SimpleAttributeAttribute;
import com.valrerio.core.sys.TagElementAttribute;
import com.valrerio.core.sys.TextContentAttribute;
import com.valrerio.core.sys.annotation.ObjectContext;
import com.valrerio.core.toolkit.AssertKit;
import com.google.common.base.Strings;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;

/**
 * 一个类的信息，这个类可以是类文件，也可以是数据类
 */
@AlwaysCache
public final class ObjectInfo {
    /**
     * 文本内容代表的元素名
     */
    public static final String CONTENT_NAME = "Content";

    /**
     * 配置的XmlAttribute特性集合
     */
    private final HashMap<String, ObjectPropertyInfo> attributes = new HashMap<String, ObjectPropertyInfo>();

    /**
     * 配置的XmlElement特性集合
     */
    private final ObjectElementInfo elements = new ObjectElementInfo();

    /**
     * 配置的XmlContent特性
     */
    private ObjectPropertyInfo content;

    /**
     * 是否是上下文对象
     */
    private boolean isContext;

    private ObjectInfo() {

    }

    /**
     * Declared fields are read for objType first and then for each superclass up to the root, so
     * subclass fields are handled before inherited ones.
     */
    ObjectInfo(Object obj, Class<?> objType, String modelName) {
        this();
        // The context flag comes from the starting type only, because it is read before the loop
        // starts reassigning objType.
        ObjectContext context = objType.getAnnotation(ObjectContext.class);
        isContext = context != null;
        do {
            Field[] fields = objType.getDeclaredFields();
            readFields(obj, objType, fields, modelName);
            objType = (Class<?>) objType.getSuperclass();
        } while (objType != null);
    }

    /**
     * The key is the class's full name, or that name plus a backtick and the model name; e.g.
     * com.x.Foo with model edit gives com.x.Foo`edit, while a null or empty model gives com.x.Foo,
     * so those two cases share one cache entry.
     */
    private static String getKeyName(Class<?> objType, String modeName) {
        if (Strings.isNullOrEmpty(modeName)) {
            return objType.getName();
        } else {
            return String.format("%s`%s", objType.getName(), modeName);
        }
    }

    /**
     * 构建一个ObjectInfo对象
     *
     * @param obj 要构建ObjectInfo的对象
     * @return
     */
    public static ObjectInfo create(Object obj, String modelName) {
        AssertKit.notNull(obj);
        // The key uses the runtime class, so every instance of one class with the same model name
        // gets the same cached ObjectInfo.
        String keyName = getKeyName(obj.getClass(), modelName);
        return CacheManager.getItem(keyName, ObjectInfoCacheCreator.Creator, obj, modelName);
    }
    
    /**
     * 构建一个ObjectInfo对象
     * @param objType
     * @param modelName
     * @return 
     */
    public static ObjectInfo create(Class<?> objType, String modelName) {
        AssertKit.notNull(objType);
        String keyName = getKeyName(objType, modelName);
        // The type itself goes in as the creator's first parameter, and the creator detects a
        // Class and builds without an instance.
        return CacheManager.getItem(keyName, ObjectInfoCacheCreator.Creator, objType, modelName);
    }

    /**
     * 检测是否已经配置了文本内容特性
     *
     * @param obj 所依附的对象
     */
    private void assertContent(Object obj, Class<?> configType) {
        // Fails as soon as content is already set, so a second text-content field anywhere in the
        // class or its superclasses aborts construction with a message naming configType.
        AssertKit.isTrue(content == null, MessageFormat.format(
                "\u7c7b\u578b{0}\u53ea\u80fd\u914d\u7f6e\u4e00\u4e2aContent\u7279\u6027\uff0c\u73b0\u5728\u914d\u7f6e\u4e86\u4e0d\u6b62\u4e00\u4e2a",
                configType));
    }

    /**
     * 读取类的所有特性
     *
     * @param obj        需要读取特性的对象
     * @param configType 当前读取字段所属的类型
     * @param fields     对象字段集合
     */
    private void readFields(Object obj, Class<?> configType, Field[] fields,
            String modelName) {
        for (Field f : fields) {
            // Fields that carry no BaseObjectAttribute at all are skipped.
            List<BaseObjectAttribute<?>> attrs = AnnotationUtil.getAttributes(
                    f, BaseObjectAttribute.class);
            if (attrs == null || attrs.size() == 0) {
                continue;
            }
            SimpleAttributeAttribute simpleAttr = null;
            TextContentAttribute textContent = null;
            TagElementAttribute tag = null;
            // Only the first attribute that is one of the three recognised kinds is used, because
            // the loop breaks on it; e.g. attributes [tag, simple] select the tag and ignore the
            // simple one.
            for (BaseObjectAttribute<?> ba : attrs) {
                if (ba instanceof SimpleAttributeAttribute) {
                    simpleAttr = (SimpleAttributeAttribute) ba;
                    break;
                } else if (ba instanceof TextContentAttribute) {
                    textContent = (TextContentAttribute) ba;
                    break;
                } else if (ba instanceof TagElementAttribute) {
                    tag = (TagElementAttribute) ba;
                    break;
                }
            }
            if (simpleAttr != null) {
                simpleAttr.setNameMode(modelName, f);
                ObjectPropertyInfo attr = new ReflectorObjectPropertyInfo(f,
                        simpleAttr, modelName);
                // Keyed by the resolved XML local name, so a later field, including one from a
                // superclass, with the same name replaces the earlier entry.
                attributes.put(attr.getXName().getLocalName(), attr);
            } else if (textContent != null) {
                assertContent(obj, configType);
                content = new ReflectorObjectPropertyInfo(f, textContent,
                        modelName);
            } else if (tag != null) {
                tag.setNameMode(modelName, f);
                elements.add(configType, f, tag, modelName);
                // After the field is registered as an element, tag.read receives the field's whole
                // attribute list.
                tag.read(configType, f, modelName, attrs);
            } else {
                // Fields whose attributes include none of the three kinds go to the element info
                // together with all their attributes.
                elements.readElementAttribute(configType, f, modelName, attrs);
            }
        }
    }

    /**
     * 根据元素Xml名称获取特性
     *
     * @param localName 特性的Xml名称
     * @return null(没有特性名为localName)， 一个特性
     */
    public final ObjectPropertyInfo getAttribute(String localName) {
        // Returns null when no XML attribute has that local name.
        return attributes.get(localName);
    }
    
    /**
     * 根据特性xml名称得到属性名
     * @param localName
     * @return 
     */
    public final String getPropertyName(String localName) {
        // XML attributes are checked first; if none matches, a configured content property answers
        // only to CONTENT_NAME, and only when there is no content property is the element info
        // searched. The matched property's field name is returned, or null.
        ObjectPropertyInfo item = null;
        if(attributes.containsKey(localName)) {
            item = attributes.get(localName);
        } else if(content != null) {
            if(CONTENT_NAME.equals(localName)) {
                item = content;
            }
        } else {
            item = elements.getItem(localName);
        }
        if(item != null) {
            return item.getPropertyName();
        } 
        return null;
    }

    /**
     * 获取当前配置的所有XmlAttribute特性集合
     *
     * @return 特性集合
     */
    public final Iterable<ObjectPropertyInfo> getAttributes() {
        // Returns the map's live values view, not a copy.
        return attributes.values();
    }

    /**
     * 获取当前的文本内容特性
     *
     * @return null(没有文本内容特性)， 一个文本内容特性
     */
    public final ObjectPropertyInfo getContent() {
        return content;
    }

    /**
     * 获取当前的所有元素（包括XmlElement和TagElement）
     *
     * @return 元素集合
     */
    public final ObjectElementInfo getElements() {
        return elements;
    }

    /**
     * 获取指示是否是上下文
     */
    public final boolean isContext() {
        return isContext;
    }
}
