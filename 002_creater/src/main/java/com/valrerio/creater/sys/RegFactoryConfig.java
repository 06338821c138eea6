/*
 * A config base whose createObject asks PlugInFactoryManager for an instance from a fixed factory
 * name and the stored content string, ignoring its arguments. Equality and hash code both use just
 * those two fields, and equality also requires the exact same runtime class.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.core.sys.annotation.TextContent;

import java.util.Objects;

public abstract class RegFactoryConfig<T, C> extends BaseCopyConfig<C> implements IConfigCreator<T> {
	private final String factoryName;
	@TextContent
	protected String content;

	protected RegFactoryConfig(String factoryName) {
		this.factoryName = factoryName;
	}

	public final String getContent() {
		return this.content;
	}

	protected final void setContent(String content) {
		this.content = content;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T createObject(Object... args) {
		// The cast to T is unchecked, so a factory that returns another type surfaces only where
		// the caller uses the result as T.
		return (T) PlugInFactoryManager.createInstance(factoryName, content);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		@SuppressWarnings("unchecked")
		RegFactoryConfig<T, C> that = (RegFactoryConfig<T, C>) o;
		return Objects.equals(factoryName, that.factoryName) && Objects.equals(content, that.content);
	}

	@Override
	public int hashCode() {
		return Objects.hash(factoryName, content);
	}
}
