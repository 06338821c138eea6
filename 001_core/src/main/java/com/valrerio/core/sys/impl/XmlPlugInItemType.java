/*
 * Lists the kinds an XML plug-in item can take: none, single, iterable or iterator.
 */
package com.valrerio.core.sys.impl;

/**
 * Xml插件项类型
 *
 */
public enum XmlPlugInItemType {

    None,

    /**
     * 单例
     */
    Single,

    /**
     * 可迭代
     */
    Iterable,

    /**
     * 迭代器
     */
    Iterator;
}
