/*
 * Dictionary property model. It copies its settings from a Dictionary annotation. When asked to
 * read or write, it hands itself to the serializer's readDictionary or writeDictionary, so the
 * serializer decides how dictionaries are stored.
 */
package com.valrerio.core.sys;

import com.valrerio.core.sys.annotation.Dictionary;

/// <summary>
/// 字典属性。
/// </summary>
final public class DictionaryAttribute extends
		BaseDictionaryAttribute<Dictionary> {
	public DictionaryAttribute() {
	}

	/**
	 * Sets the collection type at construction; the no-argument form leaves it unset here.
	 */
	public DictionaryAttribute(Class<?> collectionType) {
		setCollectionType(collectionType);
	}

	@Override
	protected void setAnnotationProperties(Dictionary info) {
		this.setObjectType(info.objectType());
		this.setLocalName(info.localName());
		// The namespace takes both the type and the URI from the annotation.
		this.setNamespace(info.namespaceType(), info.namespaceUri());
		this.setNamingRule(info.namingRule());
		this.setAccessMode(info.access());
		this.setOrder(info.order());
		this.setRequired(info.required());
	}

	@Override
	protected void read(IObjectSerializer serializer, Object reader,
			Object receiver, ReadContext context, ObjectPropertyInfo pi,
			Object extraData) {
		// Passes itself as the model so the serializer can read this dictionary's settings.
		serializer.readDictionary(this, reader, receiver, context, pi,
				extraData);
	}

	@Override
	protected void write(IObjectSerializer serializer, Object writer,
			Object pivot, WriteContext context, ObjectPropertyInfo pi,
			Object extraData) {
		serializer.writeDictionary(this, writer, pivot, context, pi, extraData);
	}
}
