/*
 * Adds a table-resolver creator, built by a named factory, to the shared database config fields.
 * It is package-private and abstract, so only concrete configs in this package build on it.
 * copy(), equals() and hashCode() each call the BaseDbConfig version first and then add the
 * resolver.
 */
package com.valrerio.creater.data.source.config;

import com.valrerio.core.sys.IConfigCreator;
import com.valrerio.core.sys.NamespaceType;
import com.valrerio.core.sys.annotation.DynamicElement;
import com.valrerio.core.sys.annotation.TagElement;
import com.valrerio.creater.data.TableResolver;
import com.valrerio.creater.data.util.CopyUtils;

abstract class BaseResolverConfig<T extends BaseResolverConfig> extends BaseDbConfig<T> implements ISingleResolverConfig{
	@DynamicElement(factoryName = "__dn_xml_resolver_creator_config_factory")
	@TagElement(namespaceType = NamespaceType.DataNew)
	private IConfigCreator<TableResolver> resolver;

	protected BaseResolverConfig(){}

	public final IConfigCreator<TableResolver> getResolver() {
		return resolver;
	}

	protected final void setResolver(IConfigCreator<TableResolver> resolver) {
		this.resolver = resolver;
	}

	@Override
	public T copy() {
		//noinspection unchecked
		T t = (T)super.copy();
		// Runs after BaseDbConfig.copy(), so the clone already holds its own dataRight copy before
		// the resolver is replaced.
		t.setResolver(CopyUtils.copyObject(resolver));
		return t;
	}

	@Override
	public boolean equals(Object o) {
		if(this == o){
			return true;
		}
		if(o == null || getClass() != o.getClass()){
			return false;
		}
		// The class check above runs first, so the parent's own getClass() test in super.equals()
		// passes and only its fields decide the outcome.
		if(!super.equals(o)){
			return false;
		}
		//noinspection unchecked
		BaseResolverConfig<?> that = (BaseResolverConfig)o;
		return resolver != null ? resolver.equals(that.resolver) : that.resolver == null;

	}

	@Override
	public int hashCode() {
		int result = super.hashCode();
		// Standard 31-multiplier mix: for example, a parent hash of 7 with a null resolver gives
		// 31 * 7 + 0 = 217.
		result = 31 * result + (resolver != null ? resolver.hashCode() : 0);
		return result;
	}
}
