/*
 * Indexes the XML-mapped properties of a type: each registration builds a
 * ReflectorObjectPropertyInfo and files it three ways, by full XName, by local name, and under its
 * Field in an ObjectPropertyInfoList. readElementAttribute is the entry point for one field's
 * attributes. If any of them is a DynamicElementAttribute, the field is passed with this instance
 * to that attribute's plug-in factory, and the factory is remembered by name; otherwise each
 * dictionary or element attribute is registered directly. getItem serves lookups, iteration walks
 * the XName map, and the per-field lists feed both the sorted list from
 * createOrderPropertyInfoList and the null checks in checkRequired.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.exception.CommonCoreException;
import com.valrerio.core.sys.BaseDictionaryAttribute;
import com.valrerio.core.sys.BaseElementAttribute;
import com.valrerio.core.sys.BaseObjectAttribute;
import com.valrerio.core.sys.BaseXmlConfigFactory;
import com.valrerio.core.sys.DynamicElementAttribute;
import com.valrerio.core.sys.NamedAttribute;
import com.valrerio.core.sys.ObjectPropertyInfo;
import com.valrerio.core.sys.ObjectUtil;
import com.valrerio.core.toolkit.AssertKit;
import com.valrerio.core.xml.XName;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类ObjectElementInfo.
 */
public final class ObjectElementInfo implements Iterable<ObjectPropertyInfo>
{
	private final HashMap<XName, ObjectPropertyInfo> elements = new HashMap<XName, ObjectPropertyInfo>();

	private final HashMap<String, ObjectPropertyInfo> localElements = new HashMap<String, ObjectPropertyInfo>();

	/**
	 * Holds one list per Field, collecting every item registered for that field. The list's
	 * required flag is fixed by the first attribute registered for the field.
	 */
	private final HashMap<Field, ObjectPropertyInfoList> properties = new HashMap<Field, ObjectPropertyInfoList>();

	/**
	 * Created lazily on the first dynamic attribute, so it stays null for types that have none.
	 */
	private HashMap<String, BaseXmlConfigFactory> xmlConfigFactories = null;

	private void internalAdd(final Class<?> type, final Field property, NamedAttribute<?> elementAttribute, final String modelName)
	{
		// Called before the item and key are built, so both are made after the attribute has
		// received the model name and field.
		elementAttribute.setNameMode(modelName, property);

		ObjectPropertyInfo item = new ReflectorObjectPropertyInfo(property, elementAttribute, modelName);

		final XName key = elementAttribute.getXName(item.getLocalName());
		try
		{
			// HashMap.put replaces an existing entry, so a repeated XName or local name keeps only
			// the latest item in these two maps.
			this.elements.put(key, item);

			this.localElements.put(key.getLocalName(), item);

			ObjectPropertyInfoList list = null;
			if (this.properties.containsKey(property))
			{
				list = this.properties.get(property);
			}
			else
			{
				list = new ObjectPropertyInfoList(property, elementAttribute.isRequired());
				this.properties.put(property, list);
			}

			list.add(type, item);
		}
		catch (Exception ex)
		{
			throw new CommonCoreException(ex, MessageFormat.format("类型{0}的Field{1}中的XmlElement的Name(值为{2})已存在，请检查", type, property.getName(), key));
		}
	}

	private void addAttribute(BaseElementAttribute<?> elementAttribute, Class<?> type, Field property, String modelName)
	{
		internalAdd(type, property, elementAttribute, modelName);
	}

	public final void readElementAttribute( Class<?> type, Field property, String modelName, List<BaseObjectAttribute<?>> propertyAttributes)
	{
		DynamicElementAttribute dynamic = null;
		for (BaseObjectAttribute<?> item : propertyAttributes)
		{
			// Only the first DynamicElementAttribute counts. When one is found, the field's other
			// attributes are not registered here but left to the factory.
			if (item instanceof DynamicElementAttribute)
			{
				dynamic = (DynamicElementAttribute) item;
				break;
			}
		}

		if (dynamic != null)
		{
			BaseXmlConfigFactory factory = dynamic.getPlugInFactory();

			if (this.xmlConfigFactories == null)
			{
				this.xmlConfigFactories = new HashMap<String, BaseXmlConfigFactory>();
			}

			// The first factory seen under a name is the one stored; a later factory with the same
			// name is still called to add elements but is not stored.
			if (!this.xmlConfigFactories.containsKey(factory.getName()))
			{
				this.xmlConfigFactories.put(factory.getName(), factory);
			}

			factory.addElements(this, type, property, modelName, dynamic);
		}
		else
		{
			for (BaseObjectAttribute<?> attr : propertyAttributes)
			{
				if (attr instanceof BaseDictionaryAttribute)
				{
					internalAdd(type, property, (NamedAttribute<?>) attr, modelName);
				}
				else if (attr instanceof BaseElementAttribute<?>)
				{
					BaseElementAttribute<?> eleAttr = (BaseElementAttribute<?>) attr;

					addAttribute(eleAttr, type, property, modelName);
				}
			}
		}
	}

	@Override
	public Iterator<ObjectPropertyInfo> iterator()
	{
		return this.elements.values().iterator();
	}

	public final ObjectPropertyInfo getItem(XName name)
	{
		return this.elements.get(name);
	}

	public final ObjectPropertyInfo getItem(String name)
	{
		return this.localElements.get(name);
	}

	final HashMap<String, BaseXmlConfigFactory> getXmlConfigFactories()
	{
		return this.xmlConfigFactories;
	}

	public final void add(Class<?> type, Field field, NamedAttribute<?> elementAttribute, String modelName)
	{
		internalAdd(type, field, elementAttribute, modelName);
	}

	public Iterable<ObjectPropertyInfoList> createOrderPropertyInfoList()
	{
		// The lists are copied out so that sorting leaves the map untouched, since the map's own
		// order is unspecified.
		final List<ObjectPropertyInfoList> result = new ArrayList<ObjectPropertyInfoList>(this.properties.size());

		for (ObjectPropertyInfoList item : this.properties.values())
		{
			result.add(item);
		}

		Collections.sort(result, OrderComparator.COMPARATOR);

		return result;
	}

	public final void checkRequired(Object receiver)
	{
		for (Map.Entry<Field, ObjectPropertyInfoList> entry : this.properties.entrySet())
		{
			// Only fields whose list was flagged required are read. A null value fails
			// AssertKit.notNull with a message naming the field.
			if (entry.getValue().isRequired())
			{
				Object value = ObjectUtil.getFieldValue(receiver, entry.getKey());

				AssertKit.notNull(value, String.format("字段%s设置了required=true，但是实际为null", entry.getKey().getName()));
			}
		}
	}
}
