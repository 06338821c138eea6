package com.valrerio.creater.decoder;

/**
 * 反向解码
 */
public interface IAntiDecoder {
    /**
     * 这个解码器是不是反向解码器
     * @return 如果为true，则调用反向解码。否则调用正常解码
     */
    boolean isUnDecode();
}
