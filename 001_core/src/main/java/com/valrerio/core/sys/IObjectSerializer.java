/*
 * Format-neutral serializer contract: readers, writers and their custom wrappers are passed as
 * Object, so each implementation chooses its own types. The create methods build them from a path
 * or stream plus a context, readToRoot positions a reader at the named root, and read and write
 * run a whole object. The per-property methods, one for each annotation kind, move a single
 * property.
 */
package com.valrerio.core.sys;

import com.valrerio.core.xml.XName;

import java.io.InputStream;
import java.io.OutputStream;

/** 对象读取 */
public interface IObjectSerializer
{
	/** 创建读 */
	public Object createReader(String fullPath, ReadContext context);

	/** 创建读 */
	public Object createReader(InputStream input, ReadContext context);

	/** 创建自定义读取 */
	public Object createCustomReader(Object reader);

	/** 创建写 */
	public Object createWriter(OutputStream stream, WriteContext context);

	/** 创建自定义写 */
	public Object createCustomWriter(Object writer);

	/** 寻找顶层节点 */
	public boolean readToRoot(Object reader, XName rootName);

	/* 常规读 */
	public void readAttribute(SimpleAttributeAttribute attr, Object target, Object source, ReadContext context, ObjectPropertyInfo pi, Object customReader);

	/**
	 * Each per-property read takes the property's annotation, the target and source, the read
	 * context, the property info and the custom reader from createCustomReader.
	 */
	public void readElement(SimpleElementAttribute attr, Object target, Object source, ReadContext context, ObjectPropertyInfo pi, Object customReader);

	public void readTagElement(TagElementAttribute attr, Object target, Object source, ReadContext context, ObjectPropertyInfo pi, Object customReader);

	public void readObjectElement(ObjectElementAttribute attr, Object target, Object source, ReadContext context, ObjectPropertyInfo pi, Object customReader);

	public void readTextContent(TextContentAttribute attr, Object target, Object source, ReadContext context, ObjectPropertyInfo pi, Object customReader);

	public void readDictionary(DictionaryAttribute attr, Object target, Object source, ReadContext context, ObjectPropertyInfo pi, Object customReader);

	public void readObjectDictionary(ObjectDictionaryAttribute attr, Object target, Object source, ReadContext context, ObjectPropertyInfo pi, Object customReader);

	/**
	 * Whole-object read from a path with the named root.
	 */
	public void read(Object target, Object source, String fullPath, ReadContext context, XName rootName);

	/* 常规写 */
	public void writeAttribute(SimpleAttributeAttribute attr, Object target, Object source, WriteContext context, ObjectPropertyInfo pi, Object customWriter);

	/**
	 * Writes mirror the reads, taking the writer context and the custom writer from
	 * createCustomWriter.
	 */
	public void writeElement(SimpleElementAttribute attr, Object target, Object source, WriteContext context, ObjectPropertyInfo pi, Object customWriter);

	public void writeTagElement(TagElementAttribute attr, Object target, Object source, WriteContext context, ObjectPropertyInfo pi, Object customWriter);

	public void writeObjectElement(ObjectElementAttribute attr, Object target, Object source, WriteContext context, ObjectPropertyInfo pi, Object customWriter);

	public void writeTextContent(TextContentAttribute attr, Object target, Object source, WriteContext context, ObjectPropertyInfo pi, Object customWriter);

	public void writeDictionary(DictionaryAttribute attr, Object target, Object source, WriteContext context, ObjectPropertyInfo pi, Object customWriter);

	public void writeObjectDictionary(ObjectDictionaryAttribute attr, Object target, Object source, WriteContext context, ObjectPropertyInfo pi, Object customWrite);

	/**
	 * Whole-object write counterpart of read.
	 */
	public void write(Object target, Object source, String fullPath, WriteContext context, XName rootName);
}
