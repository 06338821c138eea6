/*
 * Base for configs whose object is built by a named plug-in factory: the content field, marked
 * @TextContent or set by subclasses, goes with factoryName to PlugInFactoryManager.createInstance.
 */
package com.valrerio.creater.sys;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.PlugInFactoryManager;
import com.valrerio.core.sys.annotation.TextContent;

public abstract class RegFactoryConfig<T> implements IConfigCreator<T> {
	@TextContent
	protected String content;
	private final String factoryName;

	protected RegFactoryConfig(String factoryName) {
		this.factoryName = factoryName;
	}

	public final String getContent() {
		return content;
	}

	protected final void setContent(String content) {
		this.content = content;
	}

	/**
	 * The cast is unchecked, so a wrong factory result fails only where the caller uses it as T.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T createObject(Object... args) {
		return (T) PlugInFactoryManager.createInstance(factoryName, content);
	}
}
