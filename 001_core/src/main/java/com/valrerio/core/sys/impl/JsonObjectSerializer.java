/*
 * Maps annotated object properties to and from org.json trees. Reading parses a string or stream
 * into a JSONObject. read and internalRead then walk the receiver's property metadata and send
 * each property to the typed read methods here, which look up values by the property's local name
 * and recurse through readObject for nested objects. Writing builds a tree of JsonWriteObject
 * nodes that share one output stream, with each typed write method putting its value under the
 * property's local name. write then serializes the root object or array, flushes it to the stream
 * and closes it.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.io.PackagedIOException;
import com.valrerio.core.sys.BoolTypeConverter;
import com.valrerio.core.sys.DictionaryAttribute;
import com.valrerio.core.sys.IObjectSerializer;
import com.valrerio.core.sys.NamedAttribute;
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
import com.valrerio.core.toolkit.CollectionKit;
import com.valrerio.core.toolkit.StringKit;
import com.valrerio.core.xml.XName;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON格式转换类
 *
 */
@InstancePlugIn
@ObjectSerializer(author = "Developer", createDate = "2016-08-05", description = "Json格式转换器")
public final class JsonObjectSerializer implements IObjectSerializer
{

	/**
	 * Shared instance; the class declares no fields besides this constant, so calls keep no state
	 * between them.
	 */
	public static final IObjectSerializer Instance = new JsonObjectSerializer();

	private static void writeSimpleElement(final NamedAttribute<?> attribute,
			final Object writer, final Object value, final WriteContext context,
			final ObjectPropertyInfo info, final boolean useOriginType)
	{
		// When write settings are null, neither the default filter nor the empty-string filter
		// applies, and the value is always written.
		if (context.getWriteSettings() != null)
		{

			// With ignoreDefault on, a value equal to the attribute's declared default is skipped,
			// so its key is absent from the output.
			if (Boolean.TRUE.equals(context.getWriteSettings().getIgnoreDefault())
					&& SerializerUtil.isDefaultValue(attribute.getDefaultValue(), value))
			{
				return;
			}
			// Only String values count as empty here; null and values of other types pass through
			// and are written.
			if (Boolean.TRUE.equals(context.getWriteSettings().getIgnoreEmpty())
					&& value instanceof String && StringKit.isEmpty(value.toString()))
			{
				return;
			}
		}
		String localName = info.getLocalName();
		writeSimpleElement(writer, value, context, info, localName, useOriginType);
	}

	private static void writeSimpleElement(final Object writer, final Object value,
			final WriteContext context, final ObjectPropertyInfo info, final String localName,
			final boolean useOriginType)
	{
		JSONObject jsonWriter = JsonWriteObject.getObject(writer);
		// Booleans handled by BoolTypeConverter.Converter are written as JSON true or false rather
		// than as converted text; in this branch the value must be a non-null Boolean because it
		// is unboxed.
		if ((info.getDataType() == boolean.class || info.getDataType() == Boolean.class)
				&& info.getConverter() == BoolTypeConverter.Converter)
		{
			jsonWriter.put(localName, ((Boolean) value).booleanValue());
		}
		else
		{
			// Every other type is stored as the raw object or as the result of
			// SerializerUtil.toString, depending on useOriginType.
			jsonWriter.put(localName, getSimpleValue(value, context, info, useOriginType));
		}
	}

	private static Object getSimpleValue(final Object value, final WriteContext context,
			final ObjectPropertyInfo info, final boolean useOriginType)
	{
		// With useOriginType the object goes to org.json unchanged, so numbers and booleans keep
		// their JSON types instead of being written as strings.
		if (useOriginType)
		{
			return value;
		}
		return SerializerUtil.toString(info, value, context.getWriteSettings());
	}

	@Override
	public Object createReader(final String input, final ReadContext context)
	{
		// Unparsable text gives a null reader from JsonUtil instead of an exception.
		return JsonUtil.createFromString(input);
	}

	@Override
	public Object createReader(final InputStream stream, final ReadContext context)
	{
		try
		{
			// The whole stream is read into memory and decoded with the read settings' charset
			// before parsing.
			byte[] data = ByteStreams.toByteArray(stream);
			String inputData = new String(data, context.getReadSettings().getCharSet());
			return JsonUtil.createFromString(inputData);
		}
		catch (IOException e)
		{
			// An I/O failure is reported as a null reader, the same result as unparsable input.
			return null;
		}
	}

	@Override
	public Object createCustomReader(final Object customObject)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public Object createWriter(final OutputStream stream, final WriteContext context)
	{
		// The writer only holds the tree being built; nothing reaches the stream until write
		// flushes it.
		return new JsonWriteObject(stream);
	}

	@Override
	public Object createCustomWriter(final Object customObject)
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean readToRoot(final Object reader, final XName root)
	{
		// JSON input has no root element to seek, so the reader is treated as already positioned
		// at the root.
		return true;
	}

	@Override
	public void readAttribute(final SimpleAttributeAttribute attribute, final Object reader,
			final Object receiver, final ReadContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{

		// The value is stored on the receiver first; the required check then runs on its string
		// form.
		Object value = readSimpleValue(reader, receiver, context, info);
		SerializerUtil.checkRequiredAttribute(attribute, receiver, info, ObjectUtil.toString(value));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readElement(final SimpleElementAttribute attribute, final Object reader,
			final Object receiver, final ReadContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{
		// A multiple element is a JSON array under the local name; a missing or non-array key
		// leaves the receiver's collection untouched.
		if (attribute.isMultiple())
		{
			JSONObject jsonObj = (JSONObject) reader;
			JSONArray array = jsonObj.optJSONArray(info.getLocalName());
			if (array == null)
			{
				return;
			}
			Collection<Object> list = (Collection<Object>) attribute.getCollection(receiver, info);
			int length = array.length();
			for (int i = 0; i < length; i++)
			{
				// Each array item is taken as text, so numbers and booleans are converted from
				// their string form by SerializerUtil.
				String strValue = array.optString(i);
				Object value = SerializerUtil.getPropertyObject(receiver, context.getReadSettings(),
						info, strValue);
				list.add(value);
			}
		}
		else
		{
			readSimpleValue(reader, receiver, context, info);
		}
	}

	@Override
	public void readTagElement(final TagElementAttribute attribute, final Object reader,
			final Object receiver, final ReadContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{

		JSONObject jsonObj = (JSONObject) reader;
		// A tag element's children live in a nested object under the local name; that object's
		// keys decide which child properties are read, and the required children are checked
		// afterwards.
		JSONObject internalObj = jsonObj.optJSONObject(info.getLocalName());
		HashSet<String> names = getSubKeys(internalObj);
		internalRead(internalObj, receiver, context, names, attribute.getChildElements(),
				info.getModelName());
		checkElementRequired(attribute.getChildElements(), receiver);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readObjectElement(final ObjectElementAttribute attribute, final Object reader,
			final Object receiver, final ReadContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{

		JSONObject jsonObj = (JSONObject) reader;
		Class<?> objectType = info.getObjectType();
		if (attribute.isMultiple())
		{
			// Multiple object elements come from an array; each entry becomes a new instance of
			// the property's object type and is appended to the receiver's collection.
			JSONArray array = jsonObj.optJSONArray(info.getLocalName());
			if (array == null)
			{
				return;
			}
			Collection<Object> list = (Collection<Object>) attribute.getCollection(receiver, info);
			int length = array.length();
			for (int i = 0; i < length; i++)
			{
				JSONObject subObj = array.optJSONObject(i);
				final Object subObject = readObject(attribute.isUseConstructor(), context, subObj,
						objectType, receiver, info.getModelName());
				list.add(subObject);
			}
		}
		else
		{
			// A missing nested object leaves the property unset instead of creating an empty
			// instance.
			JSONObject subObj = jsonObj.optJSONObject(info.getLocalName());
			if (subObj == null)
			{
				return;
			}
			final Object subObject = readObject(attribute.isUseConstructor(), context, subObj,
					objectType, receiver, info.getModelName());
			info.setValue(receiver, subObject);
		}
	}

	@Override
	public void readTextContent(final TextContentAttribute attribute, final Object reader,
			final Object receiver, final ReadContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{

		JSONObject jsonObj = (JSONObject) reader;
		// Text content is read from the fixed key Content, the same key writeTextContent uses.
		String content = getSimpleValue(jsonObj, "Content");
		Object value = SerializerUtil.getPropertyObject(receiver, context.getReadSettings(), info,
				content);
		// The required check runs before the value is stored on the receiver.
		SerializerUtil.checkContentRequired(attribute, receiver, info, ObjectUtil.toString(value));
		info.setValue(receiver, value);
	}

	@SuppressWarnings(
	{ "rawtypes", "unchecked" })
	@Override
	public void readDictionary(final DictionaryAttribute attribute, final Object reader,
			final Object receiver, final ReadContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{
		JSONObject jsonObj = (JSONObject) reader;
		JSONObject mapObj = jsonObj.optJSONObject(info.getLocalName());
		// A missing or non-object key leaves the receiver's map untouched.
		if (mapObj == null)
		{
			return;
		}
		Map map = attribute.getMap(receiver, info);
		Iterator iterator = mapObj.keys();
		while (iterator.hasNext())
		{
			// Each entry value is read as text and converted to the property type, so a nested
			// object or array arrives as its JSON text.
			String key = iterator.next().toString();
			Object value = SerializerUtil.getPropertyObject(receiver, context.getReadSettings(),
					info, mapObj.optString(key));
			map.put(key, value);
		}
	}

	@SuppressWarnings(
	{ "unchecked", "rawtypes" })
	@Override
	public void readObjectDictionary(final ObjectDictionaryAttribute attribute,
			final Object reader, final Object receiver, final ReadContext context,
			final ObjectPropertyInfo info, final Object serializerData)
	{

		JSONObject jsonObj = (JSONObject) reader;
		JSONObject mapObj = jsonObj.optJSONObject(info.getLocalName());
		if (mapObj == null)
		{
			return;
		}

		Map map = attribute.getMap(receiver, info);
		Iterator iterator = mapObj.keys();
		while (iterator.hasNext())
		{
			String key = iterator.next().toString();
			// Each entry is read as a nested object and built into a new instance of the
			// property's object type, stored under the same key.
			JSONObject subObj = mapObj.optJSONObject(key);

			final Object subObject = readObject(attribute.isUseConstructor(), context, subObj,
					info.getObjectType(), receiver, info.getModelName());
			map.put(key, subObject);
		}
	}

	@Override
	public void read(final Object reader, final Object receiver, final String modelName,
			final ReadContext context, final XName root)
	{

		// The reader must be the JSONObject produced by createReader; the root name plays no part
		// for JSON.
		JSONObject jsonReader = (JSONObject) reader;
		internalRead(jsonReader, receiver, modelName, context);
	}

	@Override
	public void writeAttribute(final SimpleAttributeAttribute attribute, final Object writer,
			final Object value, final WriteContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{
		writeSimpleElement(attribute, writer, value, context, info, attribute.isUseOriginType());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void writeElement(final SimpleElementAttribute attribute, final Object writer,
			final Object value, final WriteContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{
		// An empty collection is still written as an empty array unless ignoreEmpty is on.
		if (attribute.isMultiple())
		{
			JSONArray array = new JSONArray();
			Collection<Object> list = (Collection<Object>) value;
			if (context.getWriteSettings() != null
					&& Boolean.TRUE.equals(context.getWriteSettings().getIgnoreEmpty())
					&& CollectionKit.isEmpty(list))
			{
				return;
			}
			for (Object item : list)
			{
				// Each item is converted like a single value, so useOriginType applies to every
				// element of the array.
				array.put(getSimpleValue(item, context, info, attribute.isUseOriginType()));
			}
			JSONObject jsonWriter = JsonWriteObject.getObject(writer);
			jsonWriter.put(info.getLocalName(), array);
		}
		else
		{
			writeSimpleElement(attribute, writer, value, context, info, attribute.isUseOriginType());
		}
	}

	@Override
	public void writeTagElement(final TagElementAttribute attribute, final Object writer,
			final Object value, final WriteContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{
		// The writer must be a JsonWriteObject. Child elements are written into a fresh
		// sub-object, and the lambda passes the same value through as their receiver. The
		// sub-object is then nested under the local name.
		JsonWriteObject writeObj = (JsonWriteObject) writer;
		JsonWriteObject subObj = writeObj.createSubObject();
		SerializerUtil.writeElements(context.getSerializer(), attribute.getChildElements(), subObj,
				value, (receiver, info1) -> receiver, context);
		writeObj.getJsonObject().put(info.getLocalName(), subObj.getJsonObject());
	}

	@Override
	@SuppressWarnings("unchecked")
	public void writeObjectElement(final ObjectElementAttribute attribute, final Object writer,
			final Object value, final WriteContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{
		JsonWriteObject writeObj = (JsonWriteObject) writer;
		String localName = info.getLocalName();
		// A multiple value is written as an array with one sub-object per item; an empty
		// collection is skipped only when ignoreEmpty is on.
		if (attribute.isMultiple())
		{
			JSONArray array = new JSONArray();
			Collection list = (Collection) value;
			if (context.getWriteSettings() != null
					&& Boolean.TRUE.equals(context.getWriteSettings().getIgnoreEmpty())
					&& CollectionKit.isEmpty(list))
			{
				return;
			}
			for (Object item : list)
			{
				JsonWriteObject subObj = writeObj.createSubObject();
				writeAObject(subObj, item, info.getModelName(), context);
				array.put(subObj.getJsonObject());
			}
			writeObj.getJsonObject().put(localName, array);
		}
		else
		{
			// A single value becomes one nested object under the local name.
			JsonWriteObject subObj = writeObj.createSubObject();
			writeAObject(subObj, value, info.getModelName(), context);
			writeObj.getJsonObject().put(localName, subObj.getJsonObject());
		}
	}

	@Override
	public void writeTextContent(final TextContentAttribute attribute, final Object writer,
			final Object value, final WriteContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{
		// Text content goes under the fixed key Content and calls the lower overload directly, so
		// the ignoreDefault and ignoreEmpty filters do not apply to it.
		writeSimpleElement(writer, value, context, info, "Content", attribute.isUseOriginType());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void writeDictionary(final DictionaryAttribute attribute, final Object writer,
			final Object value, final WriteContext context, final ObjectPropertyInfo info,
			final Object serializerData)
	{
		// Values that are not a Map, null included, write nothing; a Map is handed to org.json,
		// which builds the nested object from its entries.
		if (value instanceof Map)
		{
			JSONObject jsonWriter = JsonWriteObject.getObject(writer);
			jsonWriter.put(info.getLocalName(), (Map) value);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void writeObjectDictionary(final ObjectDictionaryAttribute attribute,
			final Object writer, final Object value, final WriteContext context,
			final ObjectPropertyInfo info, final Object serializerData)
	{
		if (value instanceof Map)
		{
			JsonWriteObject writeObj = (JsonWriteObject) writer;
			// dictObj collects one written sub-object per map entry, keyed by the entry's key, and
			// is then nested under the local name.
			JsonWriteObject dictObj = writeObj.createSubObject();
			Map<String, Object> map = (Map) value;
			for (Map.Entry<String, Object> entry : map.entrySet())
			{
				JsonWriteObject subObj = writeObj.createSubObject();
				writeAObject(subObj, entry.getValue(), info.getModelName(), context);
				dictObj.getJsonObject().put(entry.getKey(), subObj.getJsonObject());
			}
			writeObj.getJsonObject().put(info.getLocalName(), dictObj.getJsonObject());
		}
	}

	@Override
	public void write(final Object writer, final Object receiver, final String modelName,
			final WriteContext context, final XName root)
	{
		JsonWriteObject writeObj = (JsonWriteObject) writer;
		// An array receiver is written as a top-level JSON array of objects; it is cast to
		// Object[], so only arrays of reference types fit this path.
		boolean isArray = receiver.getClass().isArray();
		if (isArray)
		{
			Object[] objArray = (Object[]) receiver;
			JSONArray array = new JSONArray();
			for (Object item : objArray)
			{
				JsonWriteObject subObj = writeObj.createSubObject();
				writeAObject(subObj, item, modelName, context);
				array.put(subObj.getJsonObject());
			}
			// The array's text goes straight to the stream; the root holder's own object stays
			// empty in this case.
			flushToStream(array.toString(), context, writeObj.getStream());
		}
		else
		{
			// Otherwise the root holder itself is filled, and its object is what gets flushed.
			writeAObject(writer, receiver, modelName, context);

			flushToStream(writeObj.getJsonObject().toString(), context, writeObj.getStream());
		}
	}

	private Object readObject(final boolean usector, final ReadContext context,
			final JSONObject jsonReader, final Class<?> objectType, final Object receiver,
			final String modelName)
	{
		final Object subObject = usector ? ObjectUtil.newInstance2(objectType)
				: ObjectUtil.newInstance(objectType);
		// Properties are read before setParent runs, so the parent link is attached to a fully
		// read object.
		internalRead(jsonReader, subObject, modelName, context);
		SerializerUtil.setParent(receiver, subObject);
		return subObject;
	}

	private void internalRead(final JSONObject reader, final Object receiver,
			final String modelName, final ReadContext context)
	{
		ObjectInfo info = ObjectInfo.create(receiver, modelName);
		// The set of keys present in this JSON object; keys consumed as attributes are removed so
		// the element pass sees only the rest.
		final HashSet<String> names = getSubKeys(reader);
		for (ObjectPropertyInfo item : info.getAttributes())
		{
			String localName = item.getLocalName();
			// Attributes are read whether or not their key is present, so an absent key still
			// reaches readAttribute and its required check; a present key is also removed from
			// names.
			if (names.contains(localName))
			{
				item.getAttribute().readObject(context.getSerializer(), reader, receiver, context,
						item, null);
				names.remove(localName);
			}
			else
			{
				item.getAttribute().readObject(context.getSerializer(), reader, receiver, context,
						item, null);
			}
		}
		boolean readElement = false;
		// A type with a text-content property reads only that content; otherwise the remaining
		// keys are read as elements and the required elements are checked after the callback.
		if (info.getContent() != null)
		{
			info.getContent().getAttribute().readObject(context.getSerializer(), reader, receiver,
					context, info.getContent(), null);
		}
		else
		{
			readElement = true;
			internalRead(reader, receiver, context, names, info.getElements(), modelName);
		}

		// The read callback runs after all properties are set and before the required elements are
		// checked.
		SerializerUtil.readObjectCallBack(receiver);
		if (readElement)
		{
			checkElementRequired(info.getElements(), receiver);
		}
	}

	private HashSet<String> getSubKeys(final JSONObject reader)
	{
		// A mutable copy of the keys, so callers can remove entries without touching the
		// JSONObject.
		HashSet<String> names = new HashSet<>();
		Iterator<?> iterator = reader.keys();
		while (iterator.hasNext())
		{
			names.add(iterator.next().toString());
		}
		return names;
	}

	private void internalRead(final JSONObject reader, final Object receiver,
			final ReadContext context, final HashSet<String> names, final ObjectElementInfo info,
			final String modelName)
	{
		// Keys without a matching element go to SerializerUtil.customRead; when it returns null
		// the key is ignored.
		for (String elementName : names)
		{
			ObjectPropertyInfo element = info.getItem(elementName);
			if (element != null)
			{
				element.getAttribute().readObject(context.getSerializer(), reader, receiver,
						context, element, null);
			}
			else
			{
				final ObjectPropertyInfo property = SerializerUtil.customRead(receiver,
						elementName, modelName);
				if (property != null)
				{
					property.getAttribute().readObject(context.getSerializer(), reader, receiver,
							context, property, null);
				}
			}
		}
	}

	private Object readSimpleValue(final Object reader, final Object receiver,
			final ReadContext context, final ObjectPropertyInfo info)
	{
		JSONObject jsonReader = (JSONObject) reader;
		Object value = getSimpleValue(jsonReader, receiver, context, info);
		info.setValue(receiver, value);
		return value;
	}

	private Object getSimpleValue(final JSONObject reader, final Object receiver,
			final ReadContext context, final ObjectPropertyInfo info)
	{
		String value = getSimpleValue(reader, info.getLocalName());
		return SerializerUtil.getPropertyObject(receiver, context.getReadSettings(), info, value);
	}

	private String getSimpleValue(final JSONObject reader, final String name)
	{
		String value = null;
		try
		{
			// A missing key yields null rather than an empty string, so absent values reach
			// SerializerUtil as null.
			value = reader.optString(name, null);
		}
		catch (Exception e)
		{
			// value stays null when it cannot be read
		}
		return value;
	}

	private void writeAObject(final Object writer, final Object receiver, final String modelName,
			final WriteContext context)
	{
		// Delegates to SerializerUtil.write with the context's serializer and the given
		// sub-writer.
		SerializerUtil.write(context.getSerializer(), writer, receiver, modelName, context);
	}

	private void checkElementRequired(final ObjectElementInfo elements, final Object receiver)
	{
		elements.checkRequired(receiver);
	}

	private void flushToStream(final String data, final WriteContext context,
			final OutputStream stream)
	{
		try
		{
			// Encodes with the write settings' charset, so write settings must be non-null when
			// writing.
			byte[] byteArr = data.getBytes(context.getWriteSettings().getCharSet());
			stream.write(byteArr);
			stream.flush();
		}
		catch (IOException e)
		{
			throw new PackagedIOException(e);
		}
		finally
		{
			// The stream is closed even when writing fails, so one writer serves a single write
			// call.
			ObjectUtil.closeObject(stream);
		}
	}
}
