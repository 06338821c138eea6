/*
 * Parses enum constants from text through EnumData, which is taken from the cache under the enum
 * type's toString key. The first value supplies the default text and is also exposed as an object.
 */
package com.valrerio.core.sys;

import com.valrerio.core.cache.CacheManager;
import com.valrerio.core.sys.impl.EnumData;
import com.valrerio.core.sys.impl.EnumDataCacheCreator;
import com.valrerio.core.toolkit.AssertKit;

/**
 * 枚举类型的转换器
 *
 */
public class EnumTypeConverter extends ObjectTypeConverter {
	private final EnumData enumData;

	/**
	 * 当访问它的时候，我们同样要保证这个转换器必然是有数据的
	 * 
	 * @param enumType
	 *            枚举类型
	 */
	public EnumTypeConverter(Class<?> enumType) {
		AssertKit.notNull(enumType);
		this.enumData = CacheManager.getItem(
				enumType.toString(), 
				EnumDataCacheCreator.Creator,
				enumType);
	}

	@Override
	public Object convertFromString(String text, ReadSettings settings) {
		// Null or empty text fails this assertion instead of returning null.
		AssertKit.notEmpty(text);
		return this.enumData.getValue(text);
	}

	@Override
	public String getDefaultValue() {
		return this.enumData.getFirstValue().toString();
	}

	public final Object getFirstValue() {
		return this.enumData.getFirstValue();
	}

	@Override
	public String toString() {
		return "枚举类型转换器";
	}

}
