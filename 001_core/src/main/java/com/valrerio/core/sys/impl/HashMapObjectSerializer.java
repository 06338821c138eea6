/*
 * Serializes annotated objects into nested dictionary builders rather than a text stream, and only
 * in the write direction: the reader factories, readToRoot, every read method and the stream-based
 * createWriter throw UnsupportedOperationException. A caller gets a writer from createCustomWriter
 * and then calls write, which passes the value, this serializer and the model name to
 * SerializerUtil.write. Each per-kind write method casts the writer to DictionaryBuilder and adds
 * at most one entry, keyed by the property's local name, except text content, which uses the fixed
 * key Content. Simple values become strings through SerializerUtil.toString with the context's
 * write settings. Object elements, tag elements and dictionaries get child builders from the
 * parent's createBuilder, fill them (recursively for objects) and then add them under their key.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.DictionaryAttribute;
import com.valrerio.core.sys.IObjectSerializer;
import com.valrerio.core.sys.ObjectDictionaryAttribute;
import com.valrerio.core.sys.ObjectElementAttribute;
import com.valrerio.core.sys.ObjectPropertyInfo;
import com.valrerio.core.sys.ReadContext;
import com.valrerio.core.sys.SimpleAttributeAttribute;
import com.valrerio.core.sys.SimpleElementAttribute;
import com.valrerio.core.sys.TagElementAttribute;
import com.valrerio.core.sys.TextContentAttribute;
import com.valrerio.core.sys.WriteContext;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.core.sys.annotation.ObjectSerializer;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.xml.XName;
import com.google.common.collect.Iterables;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/// <summary>
/// HashMapObject | Dictionary[string,object]等等格式的转化器
/// </summary>
@InstancePlugIn
@ObjectSerializer(
        author = "Developer",
        createDate = "2016-08-05",
        description = "HashMap格式转换器")
public class HashMapObjectSerializer implements IObjectSerializer {
    /**
     * Shared by writeAttribute, the single branch of writeElement and writeTextContent. It
     * converts one value to its string form with the property info and the context's write
     * settings, then stores it under fieldName.
     */
    private static void setValue(
            Object writer,
            ObjectPropertyInfo info,
            String fieldName,
            Object value,
            WriteContext context) {
        // The writer must be the DictionaryBuilder produced by createCustomWriter. Any other
        // writer object fails here with a ClassCastException before anything is added.
        DictionaryBuilder builder = (DictionaryBuilder) writer;
        builder.add(fieldName, SerializerUtil.toString(info, value, context.getWriteSettings()));
    }

    /**
     * Overload for values that have already been converted. The collection is stored as it is
     * under fieldName, with no further string conversion, so the caller must have converted each
     * item first (writeElement does).
     */
    private static void setValue(
            Object writer,
            String fieldName,
            Collection<?> value) {
        DictionaryBuilder builder = (DictionaryBuilder) writer;
        builder.add(fieldName, value);
    }

    /// <summary>
    /// 单实例
    /// </summary>
    public static final IObjectSerializer Instance = new HashMapObjectSerializer();

    /// <summary>
    /// 创建Reader
    /// </summary>
    /// <param name="text">内容</param>
    /// <param name="context">读取上下文</param>
    /// <returns>读取器</returns>
    public Object createReader(String text, ReadContext context) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 创建Reader
    /// </summary>
    /// <param name="stream">流</param>
    /// <param name="context">读取上下文</param>
    /// <returns>读取器</returns>
    public Object createReader(InputStream stream, ReadContext context) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 创建自定义Reader
    /// </summary>
    /// <param name="customObject">自定义值</param>
    /// <returns>读取器</returns>
    public Object createCustomReader(Object customObject) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 创建Writer
    /// </summary>
    /// <param name="stream">流</param>
    /// <returns>写入器</returns>
    public Object createWriter(OutputStream stream, WriteContext context) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 创建自定义Writer
    /// </summary>
    /// <param name="customObject">自定义值</param>
    /// <returns>写入器</returns>
    public Object createCustomWriter(Object customObject) {
        // SerializerUtil checks the custom object against DictionaryBuilder. In this class this is
        // the only writer factory that does not throw, and every write method below relies on the
        // writer being a DictionaryBuilder.
        return SerializerUtil.checkCustomObject(customObject, DictionaryBuilder.class);
    }

    /// <summary>
    /// 读取到Root
    /// </summary>
    /// <param name="reader">读取器</param>
    /// <param name="root">Xml元素名</param>
    /// <returns>读取成功</returns>
    public boolean readToRoot(Object reader, XName root) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 从读取器读取到Simple属性
    /// </summary>
    /// <param name="attribute">Simple属性</param>
    /// <param name="reader">读取器</param>
    /// <param name="receiver">接收者</param>
    /// <param name="context">读取上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void readAttribute(
            SimpleAttributeAttribute attribute,
            Object reader,
            Object receiver,
            ReadContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 从读取器读取到单个Simple子节点
    /// </summary>
    /// <param name="attribute">Simple属性</param>
    /// <param name="reader">读取器</param>
    /// <param name="receiver">接收者</param>
    /// <param name="context">读取上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void readElement(
            SimpleElementAttribute attribute,
            Object reader,
            Object receiver,
            ReadContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 从读取器读取到TagElement
    /// </summary>
    /// <param name="attribute">TagElement属性</param>
    /// <param name="reader">读取器</param>
    /// <param name="receiver">接收者</param>
    /// <param name="context">读取上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void readTagElement(
            TagElementAttribute attribute,
            Object reader,
            Object receiver,
            ReadContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 从读取器读取到ObjectElement
    /// </summary>
    /// <param name="attribute">ObjectElement属性</param>
    /// <param name="reader">读取器</param>
    /// <param name="receiver">接收者</param>
    /// <param name="context">读取上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void readObjectElement(
            ObjectElementAttribute attribute,
            Object reader,
            Object receiver,
            ReadContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 从读取器读取到普通文本
    /// </summary>
    /// <param name="attribute">文本属性</param>
    /// <param name="reader">读取器</param>
    /// <param name="receiver">接收者</param>
    /// <param name="context">读取上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void readTextContent(
            TextContentAttribute attribute,
            Object reader,
            Object receiver,
            ReadContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 从读取器读取到字典
    /// </summary>
    /// <param name="attribute">字典属性</param>
    /// <param name="reader">读取器</param>
    /// <param name="receiver">接收者</param>
    /// <param name="context">读取上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void readDictionary(
            DictionaryAttribute attribute,
            Object reader,
            Object receiver,
            ReadContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 从读取器读取到对象字典
    /// </summary>
    /// <param name="attribute">对象字典属性</param>
    /// <param name="reader">读取器</param>
    /// <param name="receiver">接收者</param>
    /// <param name="context">读取上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void readObjectDictionary(
            ObjectDictionaryAttribute attribute,
            Object reader,
            Object receiver,
            ReadContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 从读取器读取
    /// </summary>
    /// <param name="reader">读取器</param>
    /// <param name="receiver">接收者</param>
    /// <param name="modelName">模型名</param>
    /// <param name="context">读取上下文</param>
    /// <param name="root">根节点名称</param>
    public void read(
            Object reader,
            Object receiver,
            String modelName,
            ReadContext context,
            XName root) {
        throw new UnsupportedOperationException();
    }

    /// <summary>
    /// 写入Simple属性
    /// </summary>
    /// <param name="attribute">Simple属性</param>
    /// <param name="writer">写入器</param>
    /// <param name="value">写入的值</param>
    /// <param name="context">写入上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void writeAttribute(
            SimpleAttributeAttribute attribute,
            Object writer,
            Object value,
            WriteContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        // The attribute/element distinction of a markup format does not exist in a map. An
        // attribute therefore becomes an ordinary string entry keyed by the property's local name,
        // just like a single simple element.
        setValue(writer, info, info.getLocalName(), value, context);
    }

    /// <summary>
    /// 写入单个Simple子节点
    /// </summary>
    /// <param name="attribute">Simple属性</param>
    /// <param name="writer">写入器</param>
    /// <param name="value">写入的值</param>
    /// <param name="context">写入上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void writeElement(
            SimpleElementAttribute attribute,
            Object writer,
            Object value,
            WriteContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        // For a multiple element, value must be a non-null Collection. A null value passes the
        // cast but fails at list.size().
        if (attribute.isMultiple()) {
            Collection list = (Collection) value;
            // The list is pre-sized to the source size. Each item is converted separately and in
            // iteration order, so a three-item collection gives a three-string list under one key
            // instead of three separate entries.
            List<String> strList = new ArrayList<String>(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object itemValue = it.next();
                String item = SerializerUtil.toString(info, itemValue, context.getWriteSettings());
                strList.add(item);
            }
            // Uses the collection overload so the strings already built are not passed through
            // toString a second time.
            setValue(writer, info.getLocalName(), strList);
        } else {
            // A non-multiple element takes the same path as an attribute: one string stored under
            // the local name.
            setValue(writer, info, info.getLocalName(), value, context);
        }
    }

    /// <summary>
    /// 写入TagElement
    /// </summary>
    /// <param name="attribute">TagElement属性</param>
    /// <param name="writer">写入器</param>
    /// <param name="value">写入的值</param>
    /// <param name="context">写入上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void writeTagElement(
            TagElementAttribute attribute,
            Object writer,
            Object value,
            WriteContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        // The tag's own name becomes the key, and the child content goes into a nested builder
        // under that key.
        DictionaryBuilder builder = (DictionaryBuilder) writer;
        XName name = info.getXName();
        // The child element definitions are grouped by the ordered property info list. The check
        // below requires exactly one group. For example, two groups fail the assertion with a
        // message that names the tag and the count 2.
        ObjectPropertyInfoList[] infoArray = Iterables.toArray(attribute.getChildElements().createOrderPropertyInfoList(), ObjectPropertyInfoList.class);
        AssertKit.isTrue(infoArray.length == 1, String.format("TagElement的子节点必须有且仅有一个，当前%s下有%s个", name, infoArray.length));
        // The sub-builder is created before the branch, so every path that adds an entry adds this
        // same builder.
        DictionaryBuilder subBuilder = builder.createBuilder();
        ObjectPropertyInfoList item = infoArray[0];
        // A single candidate in the group means no type-based choice is needed. The value is
        // written with that content's attribute, and the entry is always added, even for a null
        // value.
        if (item.getCount() == 1) {
            item.getContent().getAttribute().writeObject(this, subBuilder,
                    value, context, item.getContent(), serializerData);
            builder.add(name.getLocalName(), subBuilder);
        } else {
            // With several candidates, the group picks the property that matches the value. A
            // value that is a Collection is handled as a whole. Any other value, including null,
            // goes to the else branch.
            Collection list = value instanceof Collection ? (Collection) value : null;
            if (list != null) {
                // An empty collection adds no entry at all, so the key is absent from the output
                // rather than mapped to an empty dictionary.
                if (!list.isEmpty()) {
                    // The property is chosen from the first element only. The whole collection is
                    // then written with it, so mixed-type collections are dispatched by their
                    // first item.
                    ObjectPropertyInfo property = item.getAttributeProperty(Iterables.getFirst(list, null));
                    property.getAttribute().writeObject(this, subBuilder,
                            value, context, property, serializerData);
                    builder.add(name.getLocalName(), subBuilder);
                }
            } else {
                // A null value, or a value with no matching property, writes nothing into the
                // sub-builder. An empty nested dictionary is still added under the tag name.
                ObjectPropertyInfo property = value == null ? null : item.getAttributeProperty(value);
                if (property != null) {
                    property.getAttribute().writeObject(this, subBuilder,
                            value, context, property, serializerData);
                }
                builder.add(name.getLocalName(), subBuilder);
            }
        }
    }

    /// <summary>
    /// 写入ObjectElement
    /// </summary>
    /// <param name="attribute">ObjectElement属性</param>
    /// <param name="writer">写入器</param>
    /// <param name="value">写入的值</param>
    /// <param name="context">写入上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void writeObjectElement(
            ObjectElementAttribute attribute,
            Object writer,
            Object value,
            WriteContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        DictionaryBuilder builder = (DictionaryBuilder) writer;
        XName name = info.getXName();
        // A multiple object element must be a non-null Collection. Each item gets its own builder,
        // and the result is a list of plain maps taken from getData.
        if (attribute.isMultiple()) {
            Collection list = (Collection) value;
            // A list of two items gives two maps in iteration order, each filled by a recursive
            // write using the property's model name.
            List<HashMap<String, Object>> itemList = new ArrayList<HashMap<String, Object>>(list.size());
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Object itemValue = it.next();
                // Children are created from the parent builder (not from one another), so each
                // item's map is independent.
                DictionaryBuilder subBuilder = builder.createBuilder();
                write(subBuilder, itemValue, info.getModelName(), context, name);
                itemList.add(subBuilder.getData());
            }
            builder.add(name.getLocalName(), itemList);
        } else {
            // A single object is stored as the builder itself, whereas the multiple branch stores
            // getData maps in a list.
            DictionaryBuilder subBuilder = builder.createBuilder();
            write(subBuilder, value, info.getModelName(), context, name);
            builder.add(name.getLocalName(), subBuilder);
        }
    }

    /// <summary>
    /// 写入普通文本
    /// </summary>
    /// <param name="attribute">文本属性</param>
    /// <param name="writer">写入器</param>
    /// <param name="value">写入的值</param>
    /// <param name="context">写入上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void writeTextContent(
            TextContentAttribute attribute,
            Object writer,
            Object value,
            WriteContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        setValue(writer, info, "Content", value, context);
    }

    /// <summary>
    /// 写入字典
    /// </summary>
    /// <param name="attribute">字典属性</param>
    /// <param name="writer">写入器</param>
    /// <param name="value">写入的值</param>
    /// <param name="context">写入上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void writeDictionary(
            DictionaryAttribute attribute,
            Object writer,
            Object value,
            WriteContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        // The value must be a Map keyed by String. Each entry's value is converted to a string
        // with this property's info and the write settings, and keys are copied as they are.
        Map<String, Object> dict = (Map<String, Object>) value;
        DictionaryBuilder builder = (DictionaryBuilder) writer;
        XName name = info.getXName();
        DictionaryBuilder subDict = builder.createBuilder();
        // An empty map still produces an entry: an empty nested dictionary under the property's
        // local name.
        for (Map.Entry<String, Object> item : dict.entrySet()) {
            subDict.add(item.getKey(), SerializerUtil.toString(info, item.getValue(), context.getWriteSettings()));
        }
        builder.add(name.getLocalName(), subDict);
    }

    /// <summary>
    /// 写入对象字典
    /// </summary>
    /// <param name="attribute">对象字典属性</param>
    /// <param name="writer">写入器</param>
    /// <param name="value">写入的值</param>
    /// <param name="context">写入上下文</param>
    /// <param name="info">对象属性信息</param>
    /// <param name="serializerData">序列化器上下文</param>
    public void writeObjectDictionary(
            ObjectDictionaryAttribute attribute,
            Object writer,
            Object value,
            WriteContext context,
            ObjectPropertyInfo info,
            Object serializerData) {
        Map<String, Object> dict = (Map<String, Object>) value;
        DictionaryBuilder builder = (DictionaryBuilder) writer;
        XName name = info.getXName();
        // The outer dictionary maps each original key to a nested dictionary holding that entry's
        // object.
        DictionaryBuilder subDict = builder.createBuilder();
        for (Map.Entry<String, Object> item : dict.entrySet()) {
            // Each entry's builder comes from the outer builder, not from subDict. It is filled by
            // a recursive write with the property's model name, then added under the entry key.
            DictionaryBuilder subDictItem = builder.createBuilder();
            write(subDictItem, item.getValue(), info.getModelName(), context, name);
            subDict.add(item.getKey(), subDictItem);
        }
        builder.add(name.getLocalName(), subDict);

    }

    /// <summary>
    /// 写入
    /// </summary>
    /// <param name="writer">写入器</param>
    /// <param name="value">值</param>
    /// <param name="modelName">模型名</param>
    /// <param name="context">写入器上下文</param>
    /// <param name="root">根节点名称</param>
    public void write(
            Object writer,
            Object value,
            String modelName,
            WriteContext context,
            XName root) {
        // The root name is not passed on. The key for a nested object is chosen by the caller that
        // adds the builder, so only the writer, value, model name and context reach
        // SerializerUtil.
        writeAObject(writer, value, modelName, context);
    }

    private void writeAObject(
            Object writer,
            Object value,
            String modelName,
            WriteContext context) {
        // SerializerUtil.write receives this serializer, so any per-property dispatch it performs
        // comes back into the write methods above. This is the recursion path used by object
        // elements and object dictionaries.
        SerializerUtil.write(this, writer, value, modelName, context);
    }
}
