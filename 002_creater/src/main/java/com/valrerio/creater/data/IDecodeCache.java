/*
 * A cache of IDecoderItem entries under arbitrary keys, supporting lookup, removal of one key, and
 * clearing all.
 */
package com.valrerio.creater.data;

import com.valrerio.creater.decoder.IDecoderItem;

/**
 * 解码缓存接口
 *
 */
public interface IDecodeCache {

  void putCache(Object key, IDecoderItem decoderItem);

  IDecoderItem getDecodeCache(Object key);

  void cleanAll();

  void cleanKey(Object key);
}
