/*
 * A cache item creator, used through the single Creator instance, that builds EnumData from the
 * enum Class in args[0]. The key does not affect what is built.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.BaseCacheItemCreator;
import com.valrerio.core.cache.ICacheItemCreator;
import com.valrerio.core.toolkit.AssertKit;

/**
 * 枚举数据缓存创建器。
 */
public final class EnumDataCacheCreator extends BaseCacheItemCreator<EnumData>
{
	private static final String REG_NAME = "_EnumData";

	public static final ICacheItemCreator<EnumData> Creator = new EnumDataCacheCreator();

	private EnumDataCacheCreator()
	{
		super(REG_NAME);
	}

	@Override
	public EnumData create(String key, Object... args)
	{
		// Checks that args is non-null and non-empty and that it starts with a Class, before the
		// cast below.
		AssertKit.notNull(args);
		AssertKit.isTrue(args.length >= 1);
		AssertKit.isInstanceOf(Class.class, args[0]);

		Class<?> type = (Class<?>) args[0];

		return new EnumData(type);

	}
}
