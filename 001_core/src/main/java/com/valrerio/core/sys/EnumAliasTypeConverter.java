/*
 * Converts between strings and enum constants by alias. The alias data for an enum type is taken
 * from the cache under the type's toString key. Parsing looks the text up in that data, writing
 * returns the value's alias, and the default is the alias of the first value.
 */
package com.valrerio.core.sys;

import com.valrerio.core.cache.CacheManager;
import com.valrerio.core.sys.impl.EnumAliasData;
import com.valrerio.core.sys.impl.EnumAliasDataCacheCreator;
import com.valrerio.core.toolkit.AssertKit;

/**
 * 枚举别名类型的转换器
 *
 */
public class EnumAliasTypeConverter extends ObjectTypeConverter {
	private final EnumAliasData data;
	
	/**
	 * 当访问它的时候，我们同样要保证这个转换器必然是有数据的
	 * @param enumType 枚举类型
	 */
	public EnumAliasTypeConverter(Class<?> enumType) {
		AssertKit.notNull(enumType);
		// The data is fetched through CacheManager keyed by enumType.toString(), with
		// EnumAliasDataCacheCreator building it when needed.
		this.data = CacheManager.getItem(
				enumType.toString(),
				EnumAliasDataCacheCreator.Creator,
				enumType);
	}

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		return this.data.getValue(text);
	}
	
	@Override
	public String getDefaultValue() {
		return ((IEnumAlias) this.data.getFirstValue()).getAlias();
	}

	@Override
	public String convertToString(Object value, WriteSettings settings) {
		// The value must implement IEnumAlias; any other type throws ClassCastException.
		IEnumAlias key = (IEnumAlias) value;
		return key.getAlias();
	}
}
