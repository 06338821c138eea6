package com.valrerio.creater.decoder;

import com.valrerio.creater.data.IDecodeCache;

/**
 * Turns a code value into a decoder item. fill prepares the decoder and getCache exposes its
 * cache.
 */
public interface IDecoder {
    /**
     * 解码
     *
     * @param code 码值
     * @param args 解码时需要的参数，这个参数在上下文环境中必须可以查询到
     * @return 解码的结果
     */
    IDecoderItem decode(String code, Object... args);

    /**
     * 填充解码器
     *
     * @param args 配置选项
     */
    void fill(Object... args);

    /**
     * 获取解码器的缓存
     *
     * @return 缓存
     */
    IDecodeCache getCache();
}
