/*
 * Tracks a handled flag for each TableResolver. A resolver must first be registered through
 * addResolvers, which sets its flag to false; after that, setHandled can change the flag.
 */
package com.valrerio.creater.data;

import com.valrerio.core.sys.DataNewDebug;

import java.util.HashMap;

public final class HandledCollection {
	private final HashMap<TableResolver, Boolean> resolvers = new HashMap<TableResolver, Boolean>();

	/**
	 * An unregistered resolver reads as not handled instead of failing.
	 */
	public final boolean isHandled(TableResolver resolver) {
		Boolean r = resolvers.get(resolver);
		if (r == null) {
			return false;
		}
		return r;
	}

	/**
	 * The assertion requires that the resolver was registered through addResolvers; the put still
	 * runs after the check.
	 */
	public final void setHandled(TableResolver resolver, boolean value) {
		DataNewDebug.assertCondition(resolvers.containsKey(resolver),
				String.format("在Resolver集合中，没有找到(%s)的Resolver。请确认是否使用AddResolvers增加对应的Resolver",resolver),resolver);
		resolvers.put(resolver, value);
	}

	/**
	 * A null array is ignored, and registering a resolver again resets its flag to false.
	 */
	public final void addResolvers(TableResolver... resolvers) {
		if (resolvers != null) {
			for (TableResolver resolver : resolvers) {
				this.resolvers.put(resolver, false);
			}
		}
	}
}
