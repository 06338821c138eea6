/*
 * Builds an EmptySource, passing only the useCallerInfo flag read from an XML attribute. Each
 * createObject call yields a new source, and equality and hashing depend on that flag alone.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.SimpleAttribute;
import com.valrerio.creater.data.annotation.SourceConfig;
import com.valrerio.creater.data.source.EmptySource;
import com.valrerio.creater.sys.BaseCopyConfig;
import com.valrerio.creater.sys.ISource;

import java.util.Objects;

@SourceConfig(namespaceType = NamespaceType.DataNew, author = "AuthorA", createDate = "2016-10-24", description = "空数据源")
public class EmptySourceConfig extends BaseCopyConfig<EmptySourceConfig> implements IConfigCreator<ISource> {
	/**
	 * The field is public as well as exposed by the final getter, so code can set it without going
	 * through the reader.
	 */
	@SimpleAttribute
	public boolean useCallerInfo;// 是否使用调用方信息

	public final boolean isUseCallerInfo() {
		return useCallerInfo;
	}

	@Override
	public final ISource createObject(Object... arg0) {
		return new EmptySource(useCallerInfo);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		EmptySourceConfig that = (EmptySourceConfig) o;
		return useCallerInfo == that.useCallerInfo;
	}

	@Override
	public int hashCode() {
		return Objects.hash(useCallerInfo);
	}
}
