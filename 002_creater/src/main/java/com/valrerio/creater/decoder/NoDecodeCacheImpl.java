/*
 * Cache that keeps nothing: puts and cleans have no effect, and every lookup returns null. One
 * shared instance is exposed as INSTANCE, and the private constructor prevents others.
 */
package com.valrerio.creater.decoder;

import com.valrerio.creater.data.IDecodeCache;

public class NoDecodeCacheImpl implements IDecodeCache {

    public static NoDecodeCacheImpl INSTANCE = new NoDecodeCacheImpl();

    private NoDecodeCacheImpl() {

    }

    @Override
    public void putCache(Object key, IDecoderItem decoderItem) {

    }

    @Override
    public IDecoderItem getDecodeCache(Object key) {
        return null;
    }

    @Override
    public void cleanAll() {

    }

    @Override
    public void cleanKey(Object key) {

    }
}
