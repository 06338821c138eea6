/*
 * At construction, captures the type argument that TypeKit.getTypeArgument reads from the concrete
 * subclass, and exposes it through getType.
 */
package com.valrerio.core.lang;

import com.valrerio.core.toolkit.TypeKit;

import java.lang.reflect.Type;

public abstract class TypeReference<T> implements Type {
	private final Type type;

	public TypeReference() {
		this.type = TypeKit.getTypeArgument(getClass());
	}

	public Type getType() {
		return type;
	}
}
