/*
 * Reads values by key: a raw value, an item, or the code table of decoder items for that key, and
 * also reports emptiness.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.decoder.IDecoderItem;

/**
 * 取值提供者
 *
 */
@SuppressWarnings("unused")
public interface IFieldValueProvider {

  Object getValue(String key);

  Object getItem(String key);

  Iterable<IDecoderItem> getCodeTable(String key);

  boolean isEmpty();
}
