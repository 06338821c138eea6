/*
 * Converts between string values and typed object properties for an XML-oriented object
 * serializer, using reflection and ITypeConverter instances. On the read side, each string goes
 * through the property's converter or the one registered for its type, falling back to a computed
 * default, and readProperty routes an incoming name to an attribute, element, content or
 * custom-reader property. On the write side, write emits attribute properties before either the
 * content property or the ordered element groups. Where a group holds several candidate
 * properties, the runtime type of the value picks one. Objects can join in through
 * IReadObjectCallback, IParentObject and ICustomReader.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.CacheManager;
import com.valrerio.core.internal.CommonExceptionBuilder;
import com.valrerio.core.sys.BaseElementAttribute;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.CustomPropertyInfo;
import com.valrerio.core.sys.ICustomReader;
import com.valrerio.core.sys.IObjectSerializer;
import com.valrerio.core.sys.IParentObject;
import com.valrerio.core.sys.IReadObjectCallback;
import com.valrerio.core.sys.ITypeConverter;
import com.valrerio.core.sys.ObjectPropertyInfo;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.sys.ReadContext;
import com.valrerio.core.sys.ReadSettings;
import com.valrerio.core.sys.SimpleAttributeAttribute;
import com.valrerio.core.sys.TextContentAttribute;
import com.valrerio.core.sys.TypeDescriptor;
import com.valrerio.core.sys.WriteContext;
import com.valrerio.core.sys.WriteSettings;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.xml.XName;
import com.google.common.base.Defaults;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;

import org.xmlpull.v1.XmlSerializer;

public final class SerializerUtil {

	/**
	 * Looks up the EnumData cached under the type's toString key, building it through
	 * EnumDataCacheCreator on first use, then returns its first value.
	 */
	public static Object getFirstEnumValue(Class<?> enumType) {
		EnumData enumData = CacheManager.getItem(enumType.toString(), EnumDataCacheCreator.Creator, enumType);
		return enumData.getFirstValue();
	}

	/**
	 * Fallback order: an explicit default already of a compatible type is returned as is,
	 * otherwise its string form is converted. Without an explicit default, enums use the
	 * converter's default string or else the first constant, primitives get Guava's zero value (0,
	 * false), and every other type gets null.
	 */
	private static Object getDefaultValue(Class<?> type, Object defaultValue, ITypeConverter converter,
			ReadSettings settings) {
		if (defaultValue != null) {
			if (ObjectUtil.isSubtypeOf(type, defaultValue.getClass())) {
				return defaultValue;
			}
			// A failed conversion yields null rather than an exception; a null converter also ends
			// here, since its NullPointerException is caught.
			try {
				String value = defaultValue.toString();
				return converter.convertFromString(value, settings);
			} catch (Exception ex) {
				return null;
			}
		}
		if (type.isEnum()) {
			if (converter != null) {
				return converter.convertFromString(converter.getDefaultValue(), settings);
			}
			return getFirstEnumValue(type);
		}
		if (type.isPrimitive()) {
			return Defaults.defaultValue(type);
		}
		return null;
	}

	/**
	 * A null string means the value was absent, so the default applies directly; a converter
	 * exception also falls back to the default. For example, if the int converter throws on "abc"
	 * and there is no default, the result is 0.
	 */
	public static Object internalGetValue(Class<?> type, String strValue, Object defaultValue, ReadSettings settings,
			ITypeConverter converter) {
		try {
			return (strValue == null) ? getDefaultValue(type, defaultValue, converter, settings)
					: converter.convertFromString(strValue, settings);
		} catch (Exception ex) {
			return getDefaultValue(type, defaultValue, converter, settings);
		}
	}

	public static Object getPropertyObject(Object receiver, ReadSettings settings, ObjectPropertyInfo info,
			String value) {
		Class<?> objType = info.getObjectType();
		return getPropertyObject(receiver, settings, info, value, objType);
	}

	/**
	 * A converter set on the property wins over the one registered for objType; the property
	 * attribute's default value feeds any fallback.
	 */
	public static Object getPropertyObject(Object receiver, ReadSettings settings, ObjectPropertyInfo info,
			String value, Class<?> objType) {
		ITypeConverter converter = info.getConverter();
		if (converter == null) {
			converter = TypeDescriptor.getConverter(objType);
		}
		return internalGetValue(objType, value, info.getAttribute().getDefaultValue(), settings, converter);
	}

	public static void setObjectValue(Object receiver, ReadSettings settings, ObjectPropertyInfo info, String value) {
		Object obj = getPropertyObject(receiver, settings, info, value);
		info.setValue(receiver, obj);
	}

	/**
	 * A multiple-valued element appends to the collection the attribute returns for receiver; a
	 * single-valued one overwrites the property.
	 */
	public static void addElementValue(BaseElementAttribute<?> attribute, Object receiver, ObjectPropertyInfo info,
			Object objValue) {
		if (attribute.isMultiple()) {
			@SuppressWarnings("unchecked")
			Collection<Object> list = (Collection<Object>) attribute.getCollection(receiver, info);
			list.add(objValue);
		} else {
			info.setValue(receiver, objValue);
		}
	}

	/**
	 * Invokes onReadObject only on objects implementing IReadObjectCallback; any other object is
	 * left untouched.
	 */
	public static void readObjectCallBack(Object obj) {
		if (obj instanceof IReadObjectCallback) {
			IReadObjectCallback callBack = (IReadObjectCallback) obj;
			callBack.onReadObject();
		}
	}

	public static void setParent(Object parent, Object subObject) {
		if (subObject instanceof IParentObject) {
			IParentObject intf = (IParentObject) subObject;
			intf.setParent(parent);
		}
	}

	/**
	 * Returns null when receiver is not an ICustomReader or canRead returns null for the name, so
	 * callers can treat null as an unknown name.
	 */
	public static CustomObjectPropertyInfo customRead(Object receiver, String localName, String modelName) {
		if (receiver instanceof ICustomReader) {
			ICustomReader reader = (ICustomReader) receiver;
			CustomPropertyInfo result = reader.canRead(localName);
			if (result != null) {
				return new CustomObjectPropertyInfo(localName, reader, result, modelName);
			}
		}
		return null;
	}

	/**
	 * Null becomes the empty string; otherwise the property's converter is preferred, then the one
	 * for the value's runtime class, then plain toString.
	 */
	public static String toString(ObjectPropertyInfo info, Object obj, WriteSettings settings) {
		if (obj == null)
			return "";
		ITypeConverter converter = info.getConverter();
		if (converter == null) {
			converter = TypeDescriptor.getConverter(obj.getClass());
		}
		if (converter != null) {
			return converter.convertToString(obj, settings);
		} else {
			return obj.toString();
		}
	}

	/**
	 * A null value is skipped, so nothing at all is emitted for that property.
	 */
	public static void writePropertyInfo(IObjectSerializer serializer, Object writer, Object receiver,
			WriteContext context, ObjectPropertyInfo attr, Object serializerData) {
		Object value = attr.getValue(receiver);
		if (value != null) {
			attr.getAttribute().writeObject(serializer, writer, value, context, attr, serializerData);
		}
	}

	/**
	 * Walks element groups in the order createOrderPropertyInfoList gives. A group of one writes
	 * directly through its property. Larger groups need an element attribute, and the value's type
	 * picks the target property. For a multiple attribute, only the first item of a non-empty
	 * collection decides, yet the whole collection is still handed to the chosen property.
	 */
	public static void writeElements(IObjectSerializer serializer, ObjectElementInfo elements, Object writer,
			Object receiver, IFieldValue valueFunc, WriteContext context) {
		@SuppressWarnings("unchecked")
		Iterable<ObjectPropertyInfoList> propertyList = elements.createOrderPropertyInfoList();
		for (ObjectPropertyInfoList item : propertyList) {
			ObjectPropertyInfo property = item.getContent();

			Object value = valueFunc.getValue(receiver, property);
			if (value == null)
				continue;

			if (item.getCount() == 1) {
				property.getAttribute().writeObject(serializer, writer, value, context, property, null);
				continue;
			}
			// Several candidate properties: pick the one matching the (first) value's type
			Object currentValue;
			BaseElementAttribute<?> attribute = (BaseElementAttribute<?>) property.getAttribute();
			if (attribute.isMultiple()) {
				Collection<?> list = (Collection<?>) value;
				if (list == null || list.size() <= 0)
					continue;
				currentValue = Iterables.getFirst(list, null);
				if (currentValue == null)
					continue;
			} else {
				currentValue = value;
			}
			property = item.getAttributeProperty(currentValue);
			property.getAttribute().writeObject(serializer, writer, value, context, property, null);
		}
	}

	/**
	 * Supplies the value to write for a property, so the element writers can read from a source
	 * other than the property itself.
	 */
	public static interface IFieldValue {

		Object getValue(Object receiver, ObjectPropertyInfo info);
	}

	public static class FieldValueImpl implements IFieldValue {

		public Object getValue(Object receiver, ObjectPropertyInfo info) {
			return info.getValue(receiver);
		}
	}

	/**
	 * Stateless shared instances that callers can reuse instead of allocating new ones.
	 */
	public static final IElementItem DefaultElementItem = new FieldInfoListImpl();

	public final static IFieldValue DefaultFieldValue = new FieldValueImpl();

	public static void write(IObjectSerializer serializer, Object writer, Object receiver, String modelName,
			WriteContext context) {
		// Attributes are written before any content or child elements, matching XML's rule that
		// attributes precede an element's children. A content property, when present, replaces
		// element writing entirely.
		ObjectInfo info = ObjectInfo.create(receiver, modelName);
		for (ObjectPropertyInfo attr : info.getAttributes()) {
			writePropertyInfo(serializer, writer, receiver, context, attr, null);
		}
		if (info.getContent() != null) {
			writePropertyInfo(serializer, writer, receiver, context, info.getContent(), null);
		} else {
			writeElements(serializer, info.getElements(), writer, receiver, new FieldValueImpl(), context);
		}
	}

	/**
	 * Passes only when ObjectUtil reports customObject's class as a subclass of baseClass;
	 * otherwise it throws UnsupportedOperationException naming both types. A null argument fails
	 * the AssertKit check first.
	 */
	public static Object checkCustomObject(Object customObject, Class<?> baseClass) {
		AssertKit.notNull(customObject);
		if (ObjectUtil.isSubclassOf(baseClass, customObject.getClass())) {
			return customObject;
		}
		throw new UnsupportedOperationException(
				String.format("只支持%s类型，当前类型为%s}", baseClass, customObject.getClass()));
	}

	public static interface IElementItem {

		ObjectPropertyInfo getPropertyInfo(ObjectPropertyInfoList list, Object value);
	}

	public static class FieldInfoListImpl implements IElementItem {
		public ObjectPropertyInfo getPropertyInfo(ObjectPropertyInfoList list, Object value) {
			return list.getAttributeProperty(value);
		}
	}

	/**
	 * Signals writeNull(false) first, because a value is present. For a multiple attribute a
	 * non-Collection value writes nothing. Each collection item resolves its own property through
	 * propertyFunc, and items with no matching property are skipped. Because writeData is called
	 * directly, writeAction must be non-null whenever a property is found.
	 */
	private static void writeElement(boolean isMultiple, Object value, ObjectPropertyInfoList list,
			IElementItem propertyFunc, IWriteAction writeAction) {
		if (writeAction != null)
			writeAction.writeNull(false);
		if (isMultiple) {
			if (value instanceof Collection) {
				Collection<?> listValue = (Collection<?>) value;
				if (writeAction != null)
					writeAction.writeCollection(listValue);
				for (Object itemValue : listValue) {
					ObjectPropertyInfo property = propertyFunc.getPropertyInfo(list, itemValue);
					if (property != null) {
						writeAction.writeData(property, itemValue);
					}
				}
			}
		} else {
			ObjectPropertyInfo property = propertyFunc.getPropertyInfo(list, value);
			if (property != null) {
				writeAction.writeData(property, value);
			}
		}
	}

	/**
	 * Receives events from writeChildElement: writeNull(true) for a missing value,
	 * writeNull(false) before a present one, writeCollection before a collection's items, then
	 * writeData for each item or for the single value.
	 */
	public static interface IWriteAction {
		void writeNull(boolean isNull);

		void writeData(ObjectPropertyInfo info, Object value);

		void writeCollection(Collection<?> collection);
	}

	/**
	 * Walks the same ordered groups as writeElements but reports through IWriteAction. In a
	 * single-property group, a non-element attribute goes straight to writeData, while an element
	 * attribute routes every item to that same property. In a multi-property group, each item
	 * picks its property by its own type.
	 */
	private static void writeChildElement(ObjectElementInfo elements, Object obj, IFieldValue valueFunc,
			IWriteAction writeAction) {
		@SuppressWarnings("unchecked")
		Iterable<ObjectPropertyInfoList> propertyList = elements.createOrderPropertyInfoList();
		for (ObjectPropertyInfoList item : propertyList) {
			ObjectPropertyInfo property = item.getContent();

			Object value = valueFunc.getValue(obj, property);
			if (value == null) {
				if (writeAction != null)
					writeAction.writeNull(true);
				continue;
			}

			BaseElementAttribute<?> attribute = null;
			BaseObjectAttribute<?> propAttr = property.getAttribute();
			if (propAttr instanceof BaseElementAttribute<?>) {
				attribute = (BaseElementAttribute<?>) propAttr;
			}
			if (item.getCount() == 1) {
				if (attribute == null) {
					writeAction.writeData(property, value);
					continue;
				}
				// Copied into a final local so the anonymous class below can capture it.
				final ObjectPropertyInfo property2 = property;
				writeElement(attribute.isMultiple(), value, item, new IElementItem() {
					@Override
					public ObjectPropertyInfo getPropertyInfo(ObjectPropertyInfoList list, Object value) {
						return property2;
					}
				}, writeAction);
				continue;
			}
			writeElement(attribute.isMultiple(), value, item, new IElementItem() {
				@Override
				public ObjectPropertyInfo getPropertyInfo(ObjectPropertyInfoList list, Object value) {
					return list.getAttributeProperty(value);
				}
			}, writeAction);

		}
	}

	/**
	 * Adapts the generic walk to real output: writeData calls the attribute's writeObject with
	 * prefixTable as serializer data, and null and collection events are ignored.
	 */
	public static void writeChildElement(final IObjectSerializer serializer, final Object writer,
			ObjectElementInfo elements, final WriteContext context, Object obj, IFieldValue valueFunc,
			final Object prefixTable) {
		writeChildElement(elements, obj, valueFunc, new IWriteAction() {

			@Override
			public void writeNull(boolean isNull) {
			}

			@Override
			public void writeData(ObjectPropertyInfo info, Object value) {
				info.getAttribute().writeObject(serializer, writer, value, context, info, prefixTable);
			}

			@Override
			public void writeCollection(Collection<?> collection) {
			}

		});
	}

	/**
	 * With a default string, null never matches, a String value compares directly, and other
	 * values compare their converter text under WriteSettings.DEFAULT, or toString when no
	 * converter is found. Without a default string, null counts as default, and any other value
	 * compares its toString with the type's default text from TypeDescriptor.
	 */
	public static boolean isDefaultValue(String defaultValue, Object value) {
		if (defaultValue != null) {
			if (value == null)
				return false;
			if (value instanceof String) {
				return defaultValue.equals(value);
			}

			ITypeConverter converter = null;
			// A failed converter lookup is swallowed so the toString comparison below still
			// applies.
			try {
				converter = TypeDescriptor.getConverter(value.getClass());
			} catch (Exception ex) {
			}
			if (converter != null) {
				return defaultValue.equals(converter.convertToString(value, WriteSettings.DEFAULT));
			}
			return defaultValue.equals(value.toString());
		}
		if (value == null)
			return true;
		Class<?> valueType = value.getClass();
		String defaultTypeValue = TypeDescriptor.getDefaultTypeValue(valueType);
		return value.toString().equals(defaultTypeValue);

	}

	/**
	 * Binds the prefix that prefixTable assigns to the name's namespace. In XmlPull, setPrefix
	 * affects the next startTag, so this must run before that element is started.
	 */
	public static final void writeNamespace(XmlSerializer serializer, PrefixTable prefixTable, XName name)
			throws IOException {
		String prefix = prefixTable.getPrefix(name.getNamespace());
		serializer.setPrefix(prefix, name.getNamespace());
	}

	/**
	 * When TypeDescriptor has an internal converter for type, it handles the field read; otherwise
	 * the field is read reflectively through ObjectUtil.
	 */
	public static Object getValue(Object receiver, Field field, Class<?> type) {
		ITypeConverter converter = TypeDescriptor.getInternalTypeConverter(type);
		if (converter == null) {
			return ObjectUtil.getFieldValue(receiver, field);
		}
		return converter.getValue(receiver, field);
	}

	/**
	 * Mirrors getValue: an internal converter for type handles the write, or else the field is set
	 * reflectively through ObjectUtil.
	 */
	public static void setValue(Object receiver, Field field, Class<?> type, Object value) {
		ITypeConverter converter = TypeDescriptor.getInternalTypeConverter(type);
		if (converter == null) {
			ObjectUtil.setFieldValue(receiver, field, value);
		} else {
			converter.setValue(receiver, field, value);
		}
	}

	/**
	 * Lookup order is attribute, element, the content property when the name is exactly "Content",
	 * then the custom reader. A name that matches none of these is ignored without error.
	 */
	public static void readProperty(IObjectSerializer serializer, Object reader, Object receiver, ReadContext context,
			ObjectInfo info, String localName, String modelName) {
		ObjectPropertyInfo property = info.getAttribute(localName);
		if (property != null) {
			property.getAttribute().readObject(serializer, reader, receiver, context, property, null);
		} else {
			property = info.getElements().getItem(localName);
			if (property != null) {
				property.getAttribute().readObject(serializer, reader, receiver, context, property, null);
			} else {
				if (info.getContent() != null && "Content".equals(localName)) {
					info.getContent().getAttribute().readObject(serializer, reader, receiver, context,
							info.getContent(), null);
				} else {
					property = customRead(receiver, localName, modelName);
					if (property != null) {
						property.getAttribute().readObject(serializer, reader, receiver, context, property, null);
					}
				}
			}
		}
	}

	/**
	 * Null and empty strings count as missing, but whitespace-only text counts as present and
	 * passes.
	 */
	public static void checkRequiredAttribute(SimpleAttributeAttribute attribute, Object receiver,
			ObjectPropertyInfo info, String value) {
		if (attribute.isRequired() && Strings.isNullOrEmpty(value)) {
			CommonExceptionBuilder.throwAttributeRequiredException(info.getPropertyName(), receiver);
		}
	}

	/**
	 * Same rule as for attributes, applied to text content, and it reports through the same
	 * attribute-required exception.
	 */
	public static void checkContentRequired(TextContentAttribute attribute, Object receiver, ObjectPropertyInfo info,
			String value) {
		if (attribute.isRequired() && Strings.isNullOrEmpty(value)) {
			CommonExceptionBuilder.throwAttributeRequiredException(info.getPropertyName(), receiver);
		}
	}

}
