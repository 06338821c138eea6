/*
 * A cache item creator, used through the single Creator instance, that builds an EnumAliasData
 * from the enum Class passed as the first extra argument. The key does not affect what is built.
 */
package com.valrerio.core.sys.impl;

import com.valrerio.core.cache.BaseCacheItemCreator;
import com.valrerio.core.cache.ICacheItemCreator;
import com.valrerio.core.toolkit.AssertKit;

/**
 * 枚举别名数据缓存创建器。
 */
public final class EnumAliasDataCacheCreator extends BaseCacheItemCreator<EnumAliasData>
{
    private static final String REG_NAME = "_EnumKeyData";

    public static final ICacheItemCreator<EnumAliasData> Creator = new EnumAliasDataCacheCreator();

    private EnumAliasDataCacheCreator()
    {
        super(REG_NAME);
    }

    @Override
    public EnumAliasData create(String key, Object... args)
    {
        // Requires at least one argument with args[0] a Class. Any further arguments are ignored.
        AssertKit.notNull(args);
        AssertKit.isTrue(args.length >= 1);
        AssertKit.isInstanceOf(Class.class, args[0]);

        Class<?> type = (Class<?>)args[0];

        return new EnumAliasData(type);
    }
}
