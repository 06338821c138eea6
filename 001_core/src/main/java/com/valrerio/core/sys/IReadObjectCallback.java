/*
 * A single no-argument hook for object reading.
 */
package com.valrerio.core.sys;

/** 对象读取 */
public interface IReadObjectCallback {
    public void onReadObject();
}
