/*
 * Reads and writes objects as XML through XmlPull parsers and serializers. read binds the
 * element's attributes, then either its text-content property or its child elements; each child is
 * dispatched to its property's attribute, which calls back into one of the readX methods here,
 * recursing through read for nested objects. write opens the document and root, then
 * internalWriteXml writes attributes, then content or children, with the writeX methods doing the
 * same for each property. A single PrefixTable created in write is passed down to every nested
 * write for namespace prefixes. Readers and writers are passed as Object and cast to XmlPullParser
 * or XmlSerializer, so they must come from this class's createReader and createWriter.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.sys.DictionaryAttribute;
import com.valrerio.core.sys.IObjectSerializer;
import com.valrerio.core.sys.ObjectDictionaryAttribute;
import com.valrerio.core.sys.ObjectElementAttribute;
import com.valrerio.core.sys.ObjectPropertyInfo;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.ReadContext;
import com.valrerio.core.sys.SimpleAttributeAttribute;
import com.valrerio.core.sys.SimpleElementAttribute;
import com.valrerio.core.sys.TagElementAttribute;
import com.valrerio.core.sys.TextContentAttribute;
import com.valrerio.core.sys.WriteContext;
import com.valrerio.core.sys.annotation.InstancePlugIn;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.xml.XName;
import com.valrerio.core.xml.XmlPullParserUtil;
import com.google.common.base.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The class keeps no fields; all per-call state lives in the parser, serializer and PrefixTable,
 * so the one Instance is shared.
 */
@InstancePlugIn
public final class XmlObjectSerializer implements IObjectSerializer {
    // 唯一实例
    public static final IObjectSerializer Instance = new XmlObjectSerializer();

    //region Write

    private static void writeStartElement(XmlSerializer writer, PrefixTable prefixTable, XName name) throws IOException {
        // Namespaced names pass through writeNamespace with the shared prefix table before the tag
        // opens; names without namespace use null.
        if (name.hasNamespace()) {
            SerializerUtil.writeNamespace(writer, prefixTable, name);
            writer.startTag(name.getNamespace(), name.getLocalName());
        } else {
            writer.startTag(null, name.getLocalName());
        }
    }

    private static void writeEndElement(XmlSerializer writer, PrefixTable prefixTable, XName name) throws IOException {
        // endTag must get the same namespace and local name as its startTag, so callers pass the
        // same XName to both.
        if (name.hasNamespace()) {
            SerializerUtil.writeNamespace(writer, prefixTable, name);
            writer.endTag(name.getNamespace(), name.getLocalName());
        } else {
            writer.endTag(null, name.getLocalName());
        }
    }

    /**
     * ObjectInfo.create supplies the property layout of receiver for this modelName; attributes go
     * first because they can only be written while the start tag is still open.
     */
    private void internalWriteXml(Object writer, Object receiver, String modelName, WriteContext context,
                                  PrefixTable prefixTable) {
        // 获取对象的信息
        ObjectInfo info = ObjectInfo.create(receiver, modelName);

        // 搜索并且写入所有的属性
        for (ObjectPropertyInfo attr : info.getAttributes()) {
            SerializerUtil.writePropertyInfo(context.getSerializer(), writer, receiver, context, attr, prefixTable);
        }

        // Text content and child elements are exclusive: with a content property, no child
        // elements are written.
        if (info.getContent() != null) {
            // 元素的text内容属性
            SerializerUtil.writePropertyInfo(context.getSerializer(), writer, receiver, context, info.getContent(),
                    prefixTable);
        } else {
            // 所有子元素的属性
            SerializerUtil.writeChildElement(context.getSerializer(), writer, info.getElements(), context, receiver,
                    SerializerUtil.DefaultFieldValue, prefixTable);
        }
    }
    //endregion

    //region Read
    private void internalReadElement(XmlPullParser parser, Object receiver,
                                     ReadContext context,
                                     XName parentTag,
                                     ObjectElementInfo elements,
                                     String modelName) throws XmlPullParserException, IOException {
        // The parser is expected to sit on the parent's start tag; the first next() moves past it.
        int eventType = parser.getEventType();
        do {
            eventType = parser.next();
            String localName = parser.getName();
            String namespace = parser.getNamespace();

            // Events such as text or end of document have no name, so name is null and never
            // equals parentTag.
            XName name = Strings.isNullOrEmpty(localName) ? null : XName.get(namespace, localName);
            // Reading this object ends at the closing tag whose name equals parentTag.
            if (eventType == XmlPullParser.END_TAG && parentTag.equals(name)) {
                break;
            }

            if (eventType == XmlPullParser.START_TAG) {
                // Known children are looked up by full name, namespace included.
                ObjectPropertyInfo element = elements.getItem(name);
                if (element != null) {
                    element.getAttribute().readObject(context.getSerializer(), parser, receiver, context, element
                            , null);
                } else {
                    // 自定义读取
                    element = SerializerUtil.customRead(receiver, name.getLocalName(), modelName);
                    if (element != null) {
                        element.getAttribute().readObject(context.getSerializer(), parser, receiver, context, element,
                                null);
                    } else {
                        // 未知元素：连同子元素一起跳过，不把子元素当作本对象的元素读取
                        int depth = parser.getDepth();
                        do {
                            eventType = parser.next();
                        } while (eventType != XmlPullParser.END_DOCUMENT
                                && (eventType != XmlPullParser.END_TAG || parser.getDepth() > depth));
                    }
                }
            }
        }
        while (eventType != XmlPullParser.END_DOCUMENT);
    }

    private void checkElementRequired(ObjectElementInfo elements, Object receiver) {
        // Runs after all children are read, so every element present has been seen.
        elements.checkRequired(receiver);
    }
    //endregion

    @Override
    public Object createReader(String input, ReadContext context) {
        return XmlPullParserUtil.createXmlParser(input);
    }

    @Override
    public Object createReader(InputStream stream, ReadContext context) {
        // The stream is decoded with the charset named in the read settings.
        return XmlPullParserUtil.createXmlParser(stream, context.getReadSettings().getCharSet().name());
    }

    @Override
    public Object createCustomReader(Object customObject) {
        // XML has no custom reader form; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public Object createWriter(OutputStream stream, WriteContext context) {
        return XmlPullParserUtil.createSerializer(stream, context.getWriteSettings().getCharSet().name());
    }

    @Override
    public Object createCustomWriter(Object customObject) {
        // XML has no custom writer form; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean readToRoot(Object reader, XName root) {
        XmlPullParser parser = (XmlPullParser) reader;
        // true only when goStartTag stops on a START_TAG for root; otherwise the caller learns
        // that the root is missing.
        return XmlPullParserUtil.goStartTag(parser, root) == XmlPullParser.START_TAG;
    }

    @Override
    public void readAttribute(SimpleAttributeAttribute attribute, Object reader, Object receiver, ReadContext context,
                              ObjectPropertyInfo info, Object serializerData) {
        XmlPullParser parser = (XmlPullParser) reader;

        String localName = info.getLocalName();
        String value = null;
        // None looks the attribute up without a namespace; DataNew and Namespace both use the
        // attribute's namespace URI, and any other type leaves value null.
        switch (attribute.getNamespaceType()) {
            case None:
                value = parser.getAttributeValue(null, localName);
                break;
            case DataNew:
            case Namespace:
                value = parser.getAttributeValue(attribute.getNamespaceUri(), localName);
                break;
        }

        // 检测是否是必须的
        SerializerUtil.checkRequiredAttribute(attribute, receiver, info, value);
        SerializerUtil.setObjectValue(receiver, context.getReadSettings(), info, value);
    }

    @Override
    public void readElement(SimpleElementAttribute attribute, Object reader, Object receiver, ReadContext context,
                            ObjectPropertyInfo info, Object serializerData) {
        XmlPullParser parser = (XmlPullParser) reader;
        XName name = info.getXName();
        // Reads the text of the current element named name and converts it to the property's type
        // before adding it to receiver.
        String value = XmlPullParserUtil.getText(parser, name);

        Object objValue = SerializerUtil.getPropertyObject(receiver, context.getReadSettings(), info, value);
        SerializerUtil.addElementValue(attribute, receiver, info, objValue);
    }

    @Override
    public void readTagElement(TagElementAttribute attribute, Object reader, Object receiver, ReadContext context,
                               ObjectPropertyInfo info, Object serializerData) {
        XmlPullParser parser = (XmlPullParser) reader;
        try {
            // A tag element has no object of its own: its children are read straight into receiver
            // using the attribute's child set, then checked for required ones.
            internalReadElement(parser, receiver, context, info.getXName(), attribute.getChildElements(),
                    info.getModelName());
            checkElementRequired(attribute.getChildElements(), receiver);
        } catch (XmlPullParserException | IOException e) {
            // The interface methods declare no checked exceptions, so parser errors are rethrown
            // unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void readObjectElement(ObjectElementAttribute attribute, Object reader, Object receiver,
                                  ReadContext context, ObjectPropertyInfo info, Object serializerData) {
        // 创建对象
        Class<?> objectType = info.getObjectType();
        // useConstructor chooses between newInstance2 and newInstance for building the nested
        // object.
        Object subObject =
                attribute.isUseConstructor() ?
                        ObjectUtil.newInstance2(objectType)
                        :
                        ObjectUtil.newInstance(objectType);
        // The nested object is read fully, with this element's name as its root, before it is
        // linked to its parent and added to receiver.
        read(reader, subObject, info.getModelName(), context, info.getXName());
        SerializerUtil.setParent(receiver, subObject);
        SerializerUtil.addElementValue(attribute, receiver, info, subObject);
    }

    @Override
    public void readTextContent(TextContentAttribute attribute, Object reader, Object receiver, ReadContext context,
                                ObjectPropertyInfo info, Object serializerData) {
        XmlPullParser parser = (XmlPullParser) reader;
        // The name comes from the parser's current tag, because text content belongs to the
        // element being read, not to a child.
        XName name = XName.get(parser.getNamespace(), parser.getName());
        String value = XmlPullParserUtil.getText(parser, name);

        // Required check first, then the text is converted and stored.
        SerializerUtil.checkContentRequired(attribute, receiver, info, value);
        SerializerUtil.setObjectValue(receiver, context.getReadSettings(), info, value);
    }

    @Override
    public void readDictionary(DictionaryAttribute attribute, Object reader, Object receiver, ReadContext context,
                               ObjectPropertyInfo info, Object serializerData) {
        XmlPullParser parser = (XmlPullParser) reader;
        XName parentTag = info.getXName();

        // Entries are keyed by child local name only, so repeated names overwrite:
        // <a>1</a><a>2</a> leaves a mapped to the value read from 2.
        Map dict = attribute.getMap(receiver, info);
        Class<?> objectType = info.getObjectType();

        // 填充字典
        try {
            // 空节点
            if (parser.isEmptyElementTag()) {
                // An empty tag such as <items/> adds nothing to the map.
                return;
            }

            int eventType;
            do {
                eventType = parser.next();
                String localName = parser.getName();
                String namespace = parser.getNamespace();

                // Text between entries has no name and is skipped before an XName is built from
                // it.
                if (eventType == XmlPullParser.TEXT && localName == null) {
                    continue;
                }

                XName name = XName.get(namespace, localName);
                // && binds tighter than ||, so this stops on the parent's closing tag or on end of
                // document.
                if (eventType == XmlPullParser.END_TAG && parentTag.equals(name)
                        || eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if (eventType == XmlPullParser.START_TAG) {
                    // Each child's text is converted to objectType; <timeout>30</timeout> puts key
                    // timeout with the value converted from 30.
                    String nodeValue = XmlPullParserUtil.getText(parser, name);
                    Object objValue = SerializerUtil.getPropertyObject(receiver, context.getReadSettings(), info,
                            nodeValue, objectType);
                    dict.put(localName, objValue);
                }
            } while (eventType != XmlPullParser.END_DOCUMENT);
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void readObjectDictionary(ObjectDictionaryAttribute attribute, Object reader, Object receiver,
                                     ReadContext context, ObjectPropertyInfo info, Object serializerData) {
        XmlPullParser parser = (XmlPullParser) reader;
        XName parentTag = info.getXName();

        Map dict = attribute.getMap(receiver, info);
        Class<?> objectType = info.getObjectType();

        // 填充字典
        try {
            // 空节点
            if (parser.isEmptyElementTag()) {
                return;
            }

            int eventType;
            do {
                eventType = parser.next();
                String localName = parser.getName();
                String namespace = parser.getNamespace();

                if (eventType == XmlPullParser.TEXT && localName == null) {
                    continue;
                }

                XName name = XName.get(namespace, localName);
                if (eventType == XmlPullParser.END_TAG && parentTag.equals(name)
                        || eventType == XmlPullParser.END_DOCUMENT) {
                    break;
                }

                if (eventType == XmlPullParser.START_TAG) {
                    // 创建对象
                    Object subObject =
                            attribute.isUseConstructor() ?
                                    ObjectUtil.newInstance2(objectType)
                                    :
                                    ObjectUtil.newInstance(objectType);
                    // Each child becomes a new object read with the child's own name as root, so
                    // its read stops at that child's closing tag.
                    read(reader, subObject, info.getModelName(), context, name);
                    SerializerUtil.setParent(receiver, subObject);
                    // Keyed by local name; a repeated child name replaces the earlier object.
                    dict.put(localName, subObject);
                }
            } while (eventType != XmlPullParser.END_DOCUMENT);
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void read(Object reader, Object receiver, String modelName, ReadContext context, XName root) {
        // receiver, context and root must be non-null; root marks where reading this object stops.
        AssertKit.notNull(receiver);
        AssertKit.notNull(context);
        AssertKit.notNull(root);

        try {
            XmlPullParser parser = (XmlPullParser) reader;
            ObjectInfo info = ObjectInfo.create(receiver, modelName);

            // Attributes are read first, while the parser is still on the start tag, since
            // attribute values are only available there.
            for (ObjectPropertyInfo item : info.getAttributes()) {
                item.getAttribute().readObject(context.getSerializer(), reader, receiver, context, item, null);
            }

            // An empty tag has no content or children; the callback still runs but the
            // required-element check is not reached.
            if (parser.isEmptyElementTag()) {
                SerializerUtil.readObjectCallBack(receiver);
                return;
            }

            // 有内容属性时读取内容，否则读取子元素
            boolean readElement = false;
            if (info.getContent() != null) {
                info.getContent().getAttribute().readObject(context.getSerializer(), reader, receiver, context,
                        info.getContent(), null);
            } else {
                readElement = true;
                internalReadElement(parser, receiver, context, root, info.getElements(), modelName);
            }
            // Called once all values, attributes and children alike, are set on receiver.
            SerializerUtil.readObjectCallBack(receiver);
            if (readElement) {
                checkElementRequired(info.getElements(), receiver);
            }
        } catch (IOException | XmlPullParserException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void writeAttribute(SimpleAttributeAttribute attribute, Object writer, Object value, WriteContext context,
                               ObjectPropertyInfo info, Object serializerData) {
        // Values equal to the default are not written, so reading back finds the attribute absent.
        if (SerializerUtil.isDefaultValue(attribute.getDefaultValue(), value)) {
            return;
        }

        XmlSerializer xmlWriter = (XmlSerializer) writer;
        XName name = info.getXName();
        try {
            if (name.hasNamespace()) {
                // For namespaced names serializerData is expected to be the PrefixTable shared by
                // the write.
                PrefixTable prefix = (PrefixTable) serializerData;
                SerializerUtil.writeNamespace(xmlWriter, prefix, name);
                xmlWriter.attribute(name.getNamespace(), name.getLocalName(),
                        SerializerUtil.toString(info, value, context.getWriteSettings()));
            } else {
                xmlWriter.attribute(null, name.getLocalName(),
                        SerializerUtil.toString(info, value, context.getWriteSettings()));
            }
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
        }
    }

    @Override
    public void writeElement(SimpleElementAttribute attribute, Object writer, Object value, WriteContext context,
                             ObjectPropertyInfo info, Object serializerData) {
        // 如果不含有子元素，且是默认值
        if (!attribute.isMultiple() && SerializerUtil.isDefaultValue(attribute.getDefaultValue(), value)) {
            return;
        }

        XmlSerializer xmlWriter = (XmlSerializer) writer;
        PrefixTable prefixTable = (PrefixTable) serializerData;
        try {
            XName name = info.getXName();
            writeStartElement(xmlWriter, prefixTable, name);

            String data = SerializerUtil.toString(info, value, context.getWriteSettings());
            // With CDATA the text is written unescaped in a CDATA section; otherwise the
            // serializer escapes it.
            if (attribute.isUseCData()) {
                xmlWriter.cdsect(data);
            } else {
                xmlWriter.text(data);
            }
            writeEndElement(xmlWriter, prefixTable, name);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
        }
    }

    @Override
    public void writeTagElement(TagElementAttribute attribute, Object writer, final Object value,
                                WriteContext context,
                                ObjectPropertyInfo info, Object serializerData) {
        XmlSerializer xmlWriter = (XmlSerializer) writer;
        PrefixTable prefixTable = (PrefixTable) serializerData;
        try {
            XName name = info.getXName();
            writeStartElement(xmlWriter, prefixTable, name);

            // Every child reads its value from the tag element's own value: the lambda ignores its
            // arguments and returns that value.
            SerializerUtil.IFieldValue valueFunc = (receiver, info1) -> value;
            SerializerUtil.writeChildElement(context.getSerializer(), writer, attribute.getChildElements(), context,
                    value, valueFunc, prefixTable);

            writeEndElement(xmlWriter, prefixTable, name);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
        }
    }

    @Override
    public void writeObjectElement(ObjectElementAttribute attribute, Object writer, Object value, WriteContext context,
                                   ObjectPropertyInfo info, Object serializerData) {
        XmlSerializer xmlWriter = (XmlSerializer) writer;
        PrefixTable prefixTable = (PrefixTable) serializerData;
        try {
            XName name = info.getXName();
            writeStartElement(xmlWriter, prefixTable, name);

            // 内容写入
            internalWriteXml(writer, value, info.getModelName(), context, prefixTable);

            writeEndElement(xmlWriter, prefixTable, name);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
        }
    }

    @Override
    public void writeTextContent(TextContentAttribute attribute, Object writer, Object value, WriteContext context,
                                 ObjectPropertyInfo info, Object serializerData) {
        XmlSerializer xmlWriter = (XmlSerializer) writer;
        try {
            // Text is written directly inside the element that is already open.
            xmlWriter.text(SerializerUtil.toString(info, value, context.getWriteSettings()));
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
        }
    }

    @Override
    public void writeDictionary(DictionaryAttribute attribute, Object writer, Object value, WriteContext context,
                                ObjectPropertyInfo info, Object serializerData) {
        XmlSerializer xmlWriter = (XmlSerializer) writer;
        PrefixTable prefixTable = (PrefixTable) serializerData;
        try {
            XName name = info.getXName();
            writeStartElement(xmlWriter, prefixTable, name);

            Map<String, ?> dict = (Map<String, ?>) value;
            // A null map still writes the wrapper element, with no entries.
            if (dict != null) {
                for (Map.Entry<String, ?> item : dict.entrySet()) {
                    // Each key becomes a child element name: {"a":1} is written as
                    // <dict><a>1</a></dict>, the form readDictionary reads back by local name.
                    XName subName = XName.get(item.getKey());
                    writeStartElement(xmlWriter, prefixTable, subName);
                    xmlWriter.text(SerializerUtil.toString(info, item.getValue(), context.getWriteSettings()));
                    writeEndElement(xmlWriter, prefixTable, subName);
                }
            }

            writeEndElement(xmlWriter, prefixTable, name);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
        }
    }

    @Override
    public void writeObjectDictionary(ObjectDictionaryAttribute attribute, Object writer, Object value,
                                      WriteContext context, ObjectPropertyInfo info, Object serializerData) {
        XmlSerializer xmlWriter = (XmlSerializer) writer;
        PrefixTable prefixTable = (PrefixTable) serializerData;
        try {
            XName name = info.getXName();
            writeStartElement(xmlWriter, prefixTable, name);

            Map<String, ?> dict = (Map<String, ?>) value;
            if (dict != null) {
                for (Map.Entry<String, ?> item : dict.entrySet()) {
                    XName subName = XName.get(item.getKey());
                    writeStartElement(xmlWriter, prefixTable, subName);
                    // Each value is written as a nested object inside the element named by its
                    // key.
                    internalWriteXml(writer, item.getValue(), info.getModelName(), context, prefixTable);
                    writeEndElement(xmlWriter, prefixTable, subName);
                }
            }

            writeEndElement(xmlWriter, prefixTable, name);
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
        }
    }

    @Override
    public void write(Object writer, Object receiver, String modelName, WriteContext context, XName root) {
        XmlSerializer xmlWriter = (XmlSerializer) writer;

        // 前缀表
        PrefixTable prefixTable = new PrefixTable();

        // 写入
        try {
            // With isOmitHead set, the XML declaration is left out.
            if (!context.getWriteSettings().isOmitHead()) {
                xmlWriter.startDocument(context.getWriteSettings().getCharSet().name(), null);
            }
            writeStartElement(xmlWriter, prefixTable, root);
            internalWriteXml(writer, receiver, modelName, context, prefixTable);
            writeEndElement(xmlWriter, prefixTable, root);
            // endDocument closes the document before flush pushes the output to the stream.
            xmlWriter.endDocument();
            xmlWriter.flush();
        } catch (IllegalArgumentException | IllegalStateException | IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The writer is closed even when writing failed.
            ObjectUtil.closeObject(xmlWriter);
        }
    }
}
