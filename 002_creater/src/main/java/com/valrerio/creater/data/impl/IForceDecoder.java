/*
 * Reports whether decoding is forced for the implementing object.
 */
package com.valrerio.creater.data.impl;

public interface IForceDecoder {
    boolean isForceDecode();
}
