/*
 * Maps an object's properties to and from the columns of one DataRow, with each property matched
 * to the column named by its local name. Reading walks the columns of the row's table and lets
 * SerializerUtil dispatch each one to the read callbacks here. Writing hands off to
 * SerializerUtil.write, which calls the write callbacks to store each value as a string. Nested
 * objects travel as XML text in a column, and text content uses a column named "Content". Stream
 * readers and writers, tag elements, dictionaries and multi-valued elements throw
 * UnsupportedOperationException.
 */
package com.valrerio.creater.data.serializer;

import com.valrerio.core.cache.annotation.AlwaysCache;
import com.valrerio.core.data.DbNull;
import com.valrerio.core.sys.DataNewConst;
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
import com.valrerio.core.sys.annotation.ObjectSerializer;
import com.valrerio.core.sys.impl.ObjectInfo;
import com.valrerio.core.sys.impl.SerializerUtil;
import com.valrerio.core.xml.XName;
import com.valrerio.creater.data.DataColumn;
import com.valrerio.creater.data.DataColumnCollection;
import com.valrerio.creater.data.DataRow;
import com.google.common.base.Strings;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * DataRow格式转换器
 * [文件名] DataRowObjectSerializer
 * [日期] 2016年11月22日
 */

@InstancePlugIn
@AlwaysCache
@ObjectSerializer(author = "Developer", createDate = "2016-11-22", description = "DataRow格式转换器")
public class DataRowObjectSerializer implements IObjectSerializer {
	/**
	 * 实例
	 */
	public static final IObjectSerializer Instance = new DataRowObjectSerializer();

	/**
	 * 初始化一个<see cref="DataRowObjectSerializer"/>类型的实例
	 */
	private DataRowObjectSerializer() {
	}

	/**
	 * 获取数据
	 * @param reader 阅读器
	 * @param fieldName 字段名称
	 * @return 数据
	 */
	private static String getValue(Object reader, String fieldName) {
		// The reader is the DataRow passed through createCustomReader; any other type fails this
		// cast.
		DataRow row = (DataRow) reader;
		try {
			Object value = row.getItem(fieldName);
			// DbNull becomes null, and any failure such as an unknown column also yields null, so
			// absent columns read as null values.
			return value == DbNull.value ? null : value.toString();
		}
		catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 设置数据
	 * @param writer 写入器
	 * @param fieldName 字段名称
	 * @param value 数据
	 * @param info 信息
	 * @param context 上下文
	 */
	private static void setValue(Object writer, String fieldName, Object value, ObjectPropertyInfo info, WriteContext context) {
		DataRow row = (DataRow) writer;
		try {
			// Values are stored in string form, converted with the property info and the write
			// settings; a column that rejects the value is skipped without error.
			row.setItem(fieldName, SerializerUtil.toString(info, value, context.getWriteSettings()));
		}
		catch (Exception e) {
			// 写入失败时忽略
		}
	}

	@Override
	public Object createReader(String input, ReadContext context) {
		// Only an existing DataRow can be read, through createCustomReader; text or stream input
		// is not parsed.
		throw new UnsupportedOperationException();
	}

	@Override
	public Object createReader(InputStream stream, ReadContext context) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object createCustomReader(Object customObject) {
		// The custom object is checked against DataRow by SerializerUtil.checkCustomObject, and
		// the result becomes the reader.
		return SerializerUtil.checkCustomObject(customObject, DataRow.class);
	}

	@Override
	public Object createWriter(OutputStream stream, WriteContext context) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Object createCustomWriter(Object customObject) {
		return SerializerUtil.checkCustomObject(customObject, DataRow.class);
	}

	@Override
	public boolean readToRoot(Object reader, XName root) {
		// A row has no enclosing element to look for, so reading always proceeds.
		return true;
	}

	@Override
	public void readAttribute(SimpleAttributeAttribute attribute, Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info, Object serializerData) {
		SerializerUtil.setObjectValue(receiver, context.getReadSettings(), info, getValue(reader, info.getLocalName()));
	}

	@Override
	public void readElement(SimpleElementAttribute attribute, Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info, Object serializerData) {
		// A column holds one value, so multi-valued elements are rejected.
		if (attribute.isMultiple())
			throw new UnsupportedOperationException();

		// 获取属性值
		String value = getValue(reader, info.getLocalName());

		// 进行转换并设置属性
		Object objValue = SerializerUtil.getPropertyObject(receiver, context.getReadSettings(), info, value);
		// The string from the column is first converted to the property's type, and that converted
		// object is added.
		SerializerUtil.addElementValue(attribute, receiver, info, objValue);
	}

	@Override
	public void readTagElement(TagElementAttribute attribute, Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info, Object serializerData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void readObjectElement(ObjectElementAttribute attribute, Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info, Object serializerData) {
		if (attribute.isMultiple())
			throw new UnsupportedOperationException();

		// 获取属性值(XML内容)
		String xml = getValue(reader, info.getLocalName());

		// 内容为空时设置为null，否则创建对象并从XML读取
		if (Strings.isNullOrEmpty(xml)) {
			// An empty or missing column gives a null element instead of a parse attempt.
			SerializerUtil.addElementValue(attribute, receiver, info, null);
		} else {
			Class<?> objectType = info.getObjectType();
			// isUseConstructor picks between ObjectUtil.newInstance2 and newInstance for the
			// nested object.
			Object subObject = attribute.isUseConstructor() ? ObjectUtil.newInstance2(objectType) : ObjectUtil.newInstance(objectType);

			// The XML is parsed with the same root constant that writeObjectElement uses, so
			// written rows read back the same way.
			ObjectUtil.readXml(subObject, xml, context.getReadSettings(), DataNewConst.ROOT_NODE_NONS);
			SerializerUtil.addElementValue(attribute, receiver, info, subObject); // 不需要处理数组的操作
			// The new object is linked to the receiver as its parent after it is added.
			SerializerUtil.setParent(receiver, subObject); // 设置父对象
		}
	}

	@Override
	public void readTextContent(TextContentAttribute attribute, Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info, Object serializerData) {
		// Text content always comes from the column named "Content", whatever the property is
		// called.
		SerializerUtil.setObjectValue(receiver, context.getReadSettings(), info, getValue(reader, "Content"));
	}

	@Override
	public void readDictionary(DictionaryAttribute attribute, Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info, Object serializerData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void readObjectDictionary(ObjectDictionaryAttribute attribute, Object reader, Object receiver, ReadContext context, ObjectPropertyInfo info, Object serializerData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void read(Object reader, Object receiver, String modelName, ReadContext context, XName root) {
		DataRow row = (DataRow) reader;
		ObjectInfo info = ObjectInfo.create(receiver, modelName);
		// Each column of the row's table is offered by name to SerializerUtil.readProperty, which
		// picks the matching read callback.
		DataColumnCollection cols = row.getTable().getColumns();
		for (DataColumn column : cols) {
			String columnName = column.getColumnName();
			SerializerUtil.readProperty(this, reader, receiver, context, info, columnName, modelName);
		}
		// The object callback runs only after every column has been processed.
		SerializerUtil.readObjectCallBack(receiver); // 处理对象回调
	}
	@Override
	public void writeAttribute(SimpleAttributeAttribute attribute, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
		setValue(writer, info.getLocalName(), value, info, context);
	}

	@Override
	public void writeElement(SimpleElementAttribute attribute, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
		if (attribute.isMultiple())
			throw new UnsupportedOperationException();
		setValue(writer, info.getLocalName(), value, info, context);
	}

	@Override
	public void writeTagElement(TagElementAttribute attribute, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeObjectElement(ObjectElementAttribute attribute, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
		// The nested object is written to an XML string first, then stored like any simple value.
		String xml = ObjectUtil.writeXml(value, context.getWriteSettings(), DataNewConst.ROOT_NODE_NONS);
		setValue(writer, info.getLocalName(), xml, info, context);
	}

	@Override
	public void writeTextContent(TextContentAttribute attribute, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
		// Mirrors readTextContent by storing into the "Content" column.
		setValue(writer, "Content", value, info, context);
	}

	@Override
	public void writeDictionary(DictionaryAttribute attribute, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void writeObjectDictionary(ObjectDictionaryAttribute attribute, Object writer, Object value, WriteContext context, ObjectPropertyInfo info, Object serializerData) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void write(Object writer, Object receiver, String modelName, WriteContext context, XName root) {
		// SerializerUtil.write walks the receiver's properties and calls the write callbacks of
		// this serializer.
		SerializerUtil.write(this, writer, receiver, modelName, context);
	}
}
